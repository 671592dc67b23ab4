/*
 * Keeps each player's grid as a list of columns of cards, next to a list of the same shape holding
 * face-up flags, and every change to one is made to the other at the same indices. The deck and
 * the discard pile are stacks, and the buffer holds the card in hand between drawing and placing.
 * Counters track the current player, the round, the game ender and the end flag. Eliminating a
 * line removes it from both structures and returns its cards, and the matching restore reinserts
 * them face up so the controller can undo eliminations.
 */
package ca.calvolio.info.student.skyjo.model;

import ca.calvolio.info.max.skyjo.model.Card;
import ca.calvolio.info.max.skyjo.model.SkyjoModel;
import ca.calvolio.info.max.skyjo.model.Stack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the state of a game of Skyjo: the players' grids, the deck, the discard pile and the buffer card.
 * No game rules live here; they belong to the controller.
 */
public class SkyjoModelImpl implements SkyjoModel {

    private final String[] playerNames;
    private final int initialDimensionsX;
    private final int initialDimensionsY;
    // Indexed by player, then column (x), then row (y).
    private final List<List<List<Card>>> playerCards = new ArrayList<>();
    private final List<List<List<Boolean>>> playerCardsRevealed = new ArrayList<>();
    private final Stack<Card> deck;
    private final Stack<Card> discardPile = new Stack<>();
    /**
     * null means no card is in hand; popBufferCard resets it to null.
     */
    private Card bufferCard = null;
    private int currentPlayerIndex = 0;
    /**
     * Starts at 1 and goes up each time play wraps back to player 0.
     */
    private int round = 1;
    /**
     * -1 means no player has triggered the end yet.
     */
    private int gameEnder = -1;
    private boolean gameOver = false;

    /**
     * Deals each player a face-down grid from the top of the deck, then starts the discard pile with the next card.
     * @param playerNames the names of the players, in the order they play.
     * @param deckCards the shuffled deck, its last card on top.
     * @param dimensionsX the number of columns of each player's grid.
     * @param dimensionsY the number of rows of each player's grid.
     */
    public SkyjoModelImpl(String[] playerNames, List<Card> deckCards, int dimensionsX, int dimensionsY) {
        this.playerNames = playerNames;
        this.initialDimensionsX = dimensionsX;
        this.initialDimensionsY = dimensionsY;
        deck = new Stack<>(deckCards);
        for (int player = 0; player < playerNames.length; player++) {
            List<List<Card>> columns = new ArrayList<>();
            List<List<Boolean>> columnsRevealed = new ArrayList<>();
            for (int x = 0; x < dimensionsX; x++) {
                List<Card> column = new ArrayList<>();
                for (int y = 0; y < dimensionsY; y++) {
                    // Cards are dealt one column at a time, and each player's whole grid is filled
                    // before the next player's.
                    column.add(deck.pop());
                }
                columns.add(column);
                // Collections.nCopies returns an immutable list, so it is copied into an ArrayList
                // because the flags are later set and removed.
                columnsRevealed.add(new ArrayList<>(Collections.nCopies(dimensionsY, false)));
            }
            playerCards.add(columns);
            playerCardsRevealed.add(columnsRevealed);
        }
        // The discard pile always starts with one card, so the first turn can take from it.
        discardPile.push(deck.pop());
    }

    @Override
    public int getAmountPlayers() {
        return playerNames.length;
    }

    @Override
    public String getPlayerName(int playerIndex) {
        return playerNames[playerIndex];
    }

    @Override
    public boolean isPlayerCardAtPositionRevealed(int playerIndex, int dimensionX, int dimensionY) {
        // Throws IndexOutOfBoundsException for a position outside the current grid, which may have
        // shrunk.
        return playerCardsRevealed.get(playerIndex).get(dimensionX).get(dimensionY);
    }

    @Override
    public boolean isAllPlayerCardsRevealed(int player) {
        // If every column has been eliminated there are no columns, and allMatch on the empty
        // stream returns true.
        return playerCardsRevealed.get(player).stream().allMatch(column -> !column.contains(false));
    }

    @Override
    public Card getCardForPlayerByPosition(int playerIndex, int dimensionX, int dimensionY) {
        return playerCards.get(playerIndex).get(dimensionX).get(dimensionY);
    }

    @Override
    public int getCurrentPlayerIndex() {
        return currentPlayerIndex;
    }

    @Override
    public Card peekDiscardPile() {
        return discardPile.peek();
    }

    @Override
    public Card getBufferCard() {
        return bufferCard;
    }

    @Override
    public boolean isBufferCardPresent() {
        return bufferCard != null;
    }

    /**
     * @return for each player, the sum of the values of the revealed cards still in the grid.
     */
    @Override
    public int[] getPlayerScores() {
        int[] scores = new int[playerNames.length];
        for (int player = 0; player < playerNames.length; player++) {
            for (int x = 0; x < getCurrentDimensionsX(player); x++) {
                for (int y = 0; y < getCurrentDimensionsY(player); y++) {
                    // Cards in eliminated lines are no longer in the lists, so they never count;
                    // before endGame, face-down cards count nothing.
                    if (isPlayerCardAtPositionRevealed(player, x, y))
                        scores[player] += getCardForPlayerByPosition(player, x, y).getValue();
                }
            }
        }
        return scores;
    }

    @Override
    public int getInitialDimensionsX() {
        return initialDimensionsX;
    }

    @Override
    public int getInitialDimensionsY() {
        return initialDimensionsY;
    }

    @Override
    public int getCurrentDimensionsX(int player) {
        // Columns are the outer lists, so their number is the width.
        return playerCards.get(player).size();
    }

    /**
     * The height is read from column 0, which is sound because rows are always removed from and
     * restored to every column together.
     */
    @Override
    public int getCurrentDimensionsY(int player) {
        // With every column eliminated, no row is left either.
        return playerCards.get(player).isEmpty() ? 0 : playerCards.get(player).get(0).size();
    }

    @Override
    public boolean isGameOverInitialized() {
        // Becomes true once setGameEnder runs and stays true, because nothing in this class resets
        // gameEnder.
        return gameEnder != -1;
    }

    @Override
    public boolean isGameOver() {
        return gameOver;
    }

    @Override
    public int getGameEnder() {
        return gameEnder;
    }

    @Override
    public int getAmountDiscardPileCards() {
        return discardPile.getSize();
    }

    @Override
    public int getAmountDeckCards() {
        return deck.getSize();
    }

    @Override
    public int getRound() {
        return round;
    }

    @Override
    public void revealPlayerCard(int playerIndex, int dimensionX, int dimensionY) {
        // Only sets the flag, so revealing a card twice has no further effect.
        playerCardsRevealed.get(playerIndex).get(dimensionX).set(dimensionY, true);
    }

    /**
     * Reveals every card and ends the game.
     * @return the final scores.
     */
    @Override
    public int[] endGame() {
        // Every remaining cell is turned face up, so the returned scores add up all cards left in
        // each grid.
        for (List<List<Boolean>> columnsRevealed : playerCardsRevealed) {
            for (List<Boolean> columnRevealed : columnsRevealed) {
                Collections.fill(columnRevealed, true);
            }
        }
        gameOver = true;
        return getPlayerScores();
    }

    @Override
    public Card[] eliminateRow(int player, int row) {
        // The backup is sized to the current width and holds one card per remaining column, in
        // column order.
        Card[] rowBackup = new Card[getCurrentDimensionsX(player)];
        for (int x = 0; x < rowBackup.length; x++) {
            rowBackup[x] = playerCards.get(player).get(x).remove(row);
            // row is an int, so List<Boolean>.remove uses the index overload and does not remove a
            // Boolean value.
            playerCardsRevealed.get(player).get(x).remove(row);
        }
        return rowBackup;
    }

    /**
     * Puts the row back at its index, face up.
     */
    @Override
    public void restoreRow(int player, int row, Card[] rowBackup) {
        // rowBackup.length must equal the current width, so rows are restored before any columns
        // that were eliminated ahead of them.
        for (int x = 0; x < rowBackup.length; x++) {
            playerCards.get(player).get(x).add(row, rowBackup[x]);
            playerCardsRevealed.get(player).get(x).add(row, true);
        }
    }

    @Override
    public Card[] eliminateColumn(int player, int dimensionX) {
        // Both lists are removed at the same index to keep the structures aligned, and the cards
        // are returned as an array for restoreColumn.
        playerCardsRevealed.get(player).remove(dimensionX);
        return playerCards.get(player).remove(dimensionX).toArray(new Card[0]);
    }

    /**
     * Puts the column back at its index, face up.
     */
    @Override
    public void restoreColumn(int player, int dimensionX, Card[] columnBackup) {
        // List.of gives an immutable list and rejects null elements, so it is copied into an
        // ArrayList that later row eliminations can shrink.
        playerCards.get(player).add(dimensionX, new ArrayList<>(List.of(columnBackup)));
        playerCardsRevealed.get(player).add(dimensionX, new ArrayList<>(Collections.nCopies(columnBackup.length, true)));
    }

    /**
     * Puts the new card face up at the position.
     * @return the card that was there.
     */
    @Override
    public Card replacePlayerCard(int player, int dimensionX, int dimensionY, Card newCard) {
        // The cell is marked face up before the swap, and List.set returns the card it replaces.
        revealPlayerCard(player, dimensionX, dimensionY);
        return playerCards.get(player).get(dimensionX).set(dimensionY, newCard);
    }

    @Override
    public Card popDeck() {
        return deck.pop();
    }

    @Override
    public Card popDiscardPile() {
        return discardPile.pop();
    }

    @Override
    public void pushDiscardPile(Card card) {
        discardPile.push(card);
    }

    @Override
    public void setBufferCard(Card card) {
        bufferCard = card;
    }

    @Override
    public Card popBufferCard() {
        // Reading and clearing together means a second call returns null.
        Card card = bufferCard;
        bufferCard = null;
        return card;
    }

    /**
     * Moves to the next player; a new round starts when play comes back to the first player.
     */
    @Override
    public void advancePlayer() {
        // With three players, index 2 wraps to 0 and the round goes up by one.
        currentPlayerIndex = (currentPlayerIndex + 1) % playerNames.length;
        if (currentPlayerIndex == 0)
            round++;
    }

    /**
     * Makes the current player the game ender, which starts the last round.
     */
    @Override
    public void setGameEnder() {
        // End-turn calls this before advancePlayer, so it marks the player who has just finished.
        gameEnder = currentPlayerIndex;
    }
}
