/*
 * Runs the controller against the real model. One test plays a whole game between the two computer
 * players, one takes the discard card to complete a column and then undoes both steps, and one
 * checks the final round by always choosing index 0. Fixed seeds make every deal repeatable.
 */
package ca.calvolio.info.max.skyjo.controller;

import ca.calvolio.info.max.skyjo.Launcher;
import ca.calvolio.info.max.skyjo.ai.Keksli;
import ca.calvolio.info.max.skyjo.ai.MadMax;
import ca.calvolio.info.max.skyjo.model.SkyjoModel;
import ca.calvolio.info.max.skyjo.model.SkyjoModelReadOnly;
import ca.calvolio.info.max.skyjo.view.CommandSelector;
import ca.calvolio.info.student.skyjo.model.CardImpl;
import ca.calvolio.info.student.skyjo.model.ModelFactoryImpl;
import org.junit.jupiter.api.Test;

import java.util.Random;

import static org.junit.jupiter.api.Assertions.*;

class ControllerImplTest {

    @Test
    void keksliAndMadMaxPlayAGameToTheEnd() {
        Controller controller = new ControllerImpl(new ModelFactoryImpl());
        controller.initializeModel(ModelPreset.STANDARD, new String[]{"Keksli", "MadMax"}, new Random(11));
        // A one-element array lets the lambda observer count refreshes, and each doCommand and
        // undo adds one.
        int[] refreshes = {0};
        controller.addModelObserver(() -> refreshes[0]++);

        Launcher.play(controller, new CommandSelector[]{new Keksli(), new MadMax(11)});

        SkyjoModelReadOnly model = controller.getModel();
        assertTrue(model.isGameOver());
        assertEquals(0, model.getGameEnder());
        assertTrue(model.isAllPlayerCardsRevealed(1));
        assertEquals(0, controller.getCurrentPlayerCommands().length);
        assertTrue(refreshes[0] > 12 * 3);
    }

    @Test
    void undoesTakingTheDiscardCardAndAReplaceThatEliminatedAColumn() {
        SkyjoModel model = new ModelFactoryImpl().createModel(ModelPreset.STANDARD, new String[]{"Alice", "Bob"}, new Random(2));
        // Alice's column 0 becomes 5, 5, 7, all face up because replacePlayerCard reveals them,
        // and a 5 lies on top of the discard pile.
        model.replacePlayerCard(0, 0, 0, new CardImpl(5));
        model.replacePlayerCard(0, 0, 1, new CardImpl(5));
        model.replacePlayerCard(0, 0, 2, new CardImpl(7));
        model.pushDiscardPile(new CardImpl(5));
        // The factory lambda ignores its arguments and returns the prepared model, so
        // initializeModel only resets the stacks and offers the first commands.
        Controller controller = new ControllerImpl((preset, playerNames, randomNumberGenerator) -> model);
        controller.initializeModel(ModelPreset.STANDARD, new String[]{"Alice", "Bob"}, new Random(2));
        Command[] firstCommands = controller.getCurrentPlayerCommands();

        // Index 1 is taking the discard card, because the deck is not empty and drawing sits at 0.
        controller.doCommand(1);
        assertTrue(controller.isUndoAvailable());
        Command[] replaceCommands = controller.getCurrentPlayerCommands();
        assertEquals(12, replaceCommands.length);
        // Index 8 is 4 * 2 + 0, which is Replace (0,2): the 5 completes column 0, the column is
        // eliminated and the 7 goes to the discard pile.
        controller.doCommand(8);
        assertEquals(3, model.getCurrentDimensionsX(0));
        assertEquals(7, model.peekDiscardPile().getValue());
        assertTrue(controller.isUndoAvailable());

        // Undo restores the column before putting the 7 back, leaving the 5 in the buffer and
        // offering the same replace array again.
        controller.undoLastCommand();
        assertEquals(4, model.getCurrentDimensionsX(0));
        assertEquals(7, model.getCardForPlayerByPosition(0, 0, 2).getValue());
        assertEquals(5, model.getCardForPlayerByPosition(0, 0, 1).getValue());
        assertEquals(5, model.getBufferCard().getValue());
        assertSame(replaceCommands, controller.getCurrentPlayerCommands());

        controller.undoLastCommand();
        assertFalse(model.isBufferCardPresent());
        assertEquals(5, model.peekDiscardPile().getValue());
        assertSame(firstCommands, controller.getCurrentPlayerCommands());
        assertFalse(controller.isUndoAvailable());

        // Drawing is not undoable. Index 1 then reveals (2,0), because column 0's three cells are
        // face up and their reveal commands are spaceholders.
        controller.doCommand(0);
        assertFalse(controller.isUndoAvailable());
        controller.doCommand(1);
        assertFalse(controller.isUndoAvailable());
    }

    @Test
    void theGameEndsAfterEveryOtherPlayerHasPlayedOnceMore() {
        Controller controller = new ControllerImpl(new ModelFactoryImpl());
        controller.initializeModel(ModelPreset.STANDARD, new String[]{"Alice", "Bob", "Carol"}, new Random(4));
        SkyjoModelReadOnly model = controller.getModel();
        // Each index 0 step draws, reveals the first face-down cell in row order, or ends the
        // turn, so every player turns over one card per turn.
        while (!model.isGameOverInitialized())
            controller.doCommand(0);
        assertEquals(0, model.getGameEnder());
        assertEquals(1, model.getCurrentPlayerIndex());

        // Players 1 and 2 each get one last turn of three commands, and player 2's end turn wraps
        // to the ender and ends the game.
        for (int player = 1; player < 3; player++) {
            assertFalse(model.isGameOver());
            assertEquals(player, model.getCurrentPlayerIndex());
            controller.doCommand(0);
            controller.doCommand(0);
            controller.doCommand(0);
        }
        assertTrue(model.isGameOver());
        assertEquals(0, controller.getCurrentPlayerCommands().length);
    }
}
