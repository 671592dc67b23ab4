package ca.calvolio.info.max.skyjo.model;

/**
 * Read-only queries on the game state, addressed by player index and by x (column) and y (row)
 * positions.
 */
public interface SkyjoModelReadOnly {

    int getAmountPlayers();

    String getPlayerName(int playerIndex);

    boolean isPlayerCardAtPositionRevealed(int playerIndex, int dimensionX, int dimensionY);

    boolean isAllPlayerCardsRevealed(int player);

    Card getCardForPlayerByPosition(int playerIndex, int dimensionX, int dimensionY);

    int getCurrentPlayerIndex();

    Card peekDiscardPile();

    Card getBufferCard();

    boolean isBufferCardPresent();

    int[] getPlayerScores();

    int getInitialDimensionsX();

    int getInitialDimensionsY();

    /**
     * Current dimensions can fall below the initial ones; TextualVisualizer lays out the grid by
     * initial dimensions and draws positions beyond the current ones as blanks.
     */
    int getCurrentDimensionsX(int player);

    int getCurrentDimensionsY(int player);

    boolean isGameOverInitialized();

    boolean isGameOver();

    int getGameEnder();

    int getAmountDiscardPileCards();

    int getAmountDeckCards();

    int getRound();
}
