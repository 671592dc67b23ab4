/*
 * Checks the model on its own, created through the factory with three players and fixed seeds. It
 * covers the deal, eliminating and restoring lines, scoring and ending the game, and moving
 * between players and rounds.
 */
package ca.calvolio.info.student.skyjo.model;

import ca.calvolio.info.max.skyjo.controller.ModelPreset;
import ca.calvolio.info.max.skyjo.model.Card;
import ca.calvolio.info.max.skyjo.model.SkyjoModel;
import org.junit.jupiter.api.Test;

import java.util.Random;

import static org.junit.jupiter.api.Assertions.*;

class SkyjoModelImplTest {

    private static SkyjoModel newGame(long seed) {
        return new ModelFactoryImpl().createModel(ModelPreset.STANDARD, new String[]{"Alice", "Bob", "Carol"}, new Random(seed));
    }

    @Test
    void dealsHiddenGridsAndStartsTheDiscardPileAndTheSameSeedDealsTheSameGame() {
        SkyjoModel model = newGame(7);
        SkyjoModel again = newGame(7);
        // Three grids of twelve cards plus one discard card leave 150 - 36 - 1 = 113 cards in the
        // deck.
        assertEquals(150 - 3 * 12 - 1, model.getAmountDeckCards());
        assertEquals(1, model.getAmountDiscardPileCards());
        for (int player = 0; player < 3; player++) {
            assertFalse(model.isAllPlayerCardsRevealed(player));
            for (int x = 0; x < 4; x++)
                for (int y = 0; y < 3; y++) {
                    assertFalse(model.isPlayerCardAtPositionRevealed(player, x, y));
                    assertEquals(again.getCardForPlayerByPosition(player, x, y).getValue(), model.getCardForPlayerByPosition(player, x, y).getValue());
                }
        }
        // No card is face up yet, so every score is 0.
        assertArrayEquals(new int[3], model.getPlayerScores());
        // The next deck card must match too, so the whole shuffle follows the seed and not only
        // the dealt grids.
        assertEquals(again.popDeck().getValue(), model.popDeck().getValue());
    }

    @Test
    void eliminatesAndRestoresColumnsAndRowsFaceUp() {
        SkyjoModel model = newGame(1);
        Card bottomRight = model.getCardForPlayerByPosition(0, 3, 2);
        // Removing column 1 shifts columns 2 and 3 down, so the bottom-right card moves from (3,2)
        // to (2,2); removing row 0 then moves it to (2,1).
        Card[] column = model.eliminateColumn(0, 1);
        assertEquals(3, column.length);
        assertEquals(3, model.getCurrentDimensionsX(0));
        assertSame(bottomRight, model.getCardForPlayerByPosition(0, 2, 2));
        Card[] row = model.eliminateRow(0, 0);
        assertEquals(3, row.length);
        assertEquals(2, model.getCurrentDimensionsY(0));
        assertSame(bottomRight, model.getCardForPlayerByPosition(0, 2, 1));
        assertEquals(4, model.getCurrentDimensionsX(1));

        // Restoring the row before the column, the reverse of elimination order, puts every card
        // back at its old index.
        model.restoreRow(0, 0, row);
        model.restoreColumn(0, 1, column);
        assertEquals(4, model.getCurrentDimensionsX(0));
        assertEquals(3, model.getCurrentDimensionsY(0));
        assertSame(column[2], model.getCardForPlayerByPosition(0, 1, 2));
        // row[2] came from column 2 of the three-column grid, which was the old column 3, so it
        // returns to (3,0).
        assertSame(row[2], model.getCardForPlayerByPosition(0, 3, 0));
        assertTrue(model.isPlayerCardAtPositionRevealed(0, 1, 2));
        assertTrue(model.isPlayerCardAtPositionRevealed(0, 3, 0));
        // Restored cards come back face up, while the untouched (3,2) stays hidden.
        assertFalse(model.isPlayerCardAtPositionRevealed(0, 3, 2));
    }

    @Test
    void scoresCountRevealedCardsOnlyAndEndGameRevealsAll() {
        SkyjoModel model = newGame(3);
        model.revealPlayerCard(1, 2, 1);
        Card old = model.getCardForPlayerByPosition(2, 0, 0);
        assertSame(old, model.replacePlayerCard(2, 0, 0, new CardImpl(12)));
        // Player 0 revealed nothing, player 1 revealed one card and player 2 holds the face-up 12.
        assertArrayEquals(new int[]{0, model.getCardForPlayerByPosition(1, 2, 1).getValue(), 12}, model.getPlayerScores());

        // After endGame every card counts, so player 0's score equals the sum of all twelve cards.
        int[] scores = model.endGame();
        assertTrue(model.isGameOver());
        int sum = 0;
        for (int x = 0; x < 4; x++)
            for (int y = 0; y < 3; y++)
                sum += model.getCardForPlayerByPosition(0, x, y).getValue();
        assertEquals(sum, scores[0]);
        assertTrue(model.isAllPlayerCardsRevealed(1));
    }

    @Test
    void advancesPlayersAndRoundsAndMarksTheGameEnder() {
        SkyjoModel model = newGame(5);
        assertEquals(-1, model.getGameEnder());
        // Two advances go from 0 to 2 within round 1; the next advance wraps to 0 and starts round
        // 2, while player 2 remains the game ender.
        model.advancePlayer();
        model.advancePlayer();
        assertEquals(2, model.getCurrentPlayerIndex());
        assertEquals(1, model.getRound());
        model.setGameEnder();
        model.advancePlayer();
        assertEquals(0, model.getCurrentPlayerIndex());
        assertEquals(2, model.getRound());
        assertEquals(2, model.getGameEnder());
        assertTrue(model.isGameOverInitialized());
    }
}
