package ca.calvolio.info.max.skyjo.model;

/**
 * Mutating game operations layered on the read-only queries.
 */
public interface SkyjoModel extends SkyjoModelReadOnly {

    void revealPlayerCard(int playerIndex, int dimensionX, int dimensionY);

    int[] endGame();

    /**
     * The eliminate methods return the removed cards, and the restore methods take that array
     * back, so an elimination can be reversed; replacePlayerCard likewise returns the displaced
     * card.
     */
    Card[] eliminateRow(int player, int row);

    void restoreRow(int player, int row, Card[] rowBackup);

    Card[] eliminateColumn(int player, int dimensionX);

    void restoreColumn(int player, int dimensionX, Card[] columnBackup);

    Card replacePlayerCard(int player, int dimensionX, int dimensionY, Card newCard);

    Card popDeck();

    Card popDiscardPile();

    void pushDiscardPile(Card card);

    void setBufferCard(Card card);

    Card popBufferCard();

    void advancePlayer();

    void setGameEnder();

}
