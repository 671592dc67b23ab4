/*
 * Drives turns as chains of commands. initializeModel builds a model through the factory and
 * offers the first commands; doCommand executes one and replaces the offer with its follow-ups; an
 * empty follow-up list ends the turn and starts the next player's offer. Two parallel stacks
 * record each executed command and the array it was picked from, so undoLastCommand can step back
 * once and show the same choices again. Observers are refreshed after each doCommand and each
 * undo.
 */
package ca.calvolio.info.max.skyjo.controller;

import ca.calvolio.info.max.skyjo.model.SkyjoModel;
import ca.calvolio.info.max.skyjo.model.SkyjoModelReadOnly;
import ca.calvolio.info.max.skyjo.model.Stack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Runs the turns of a game through commands, which chain through their follow-up commands.
 */
public class ControllerImpl implements Controller {

    private final ModelFactory modelFactory;
    private final List<ModelObserver> modelObservers = new ArrayList<>();
    // Undo stays inside the turn: the turn's executed commands, and the commands each was chosen from.
    private final Stack<Command> executedCommands = new Stack<>();
    private final Stack<Command[]> offeredCommands = new Stack<>();
    private SkyjoModel model;
    private Command[] currentCommands;

    public ControllerImpl(ModelFactory modelFactory) {
        this.modelFactory = modelFactory;
    }

    @Override
    public SkyjoModelReadOnly getModel() {
        return model;
    }

    @Override
    public void initializeModel(ModelPreset preset, String[] playerNames, Random randomNumberGenerator) {
        model = modelFactory.createModel(preset, playerNames, randomNumberGenerator);
        executedCommands.clear();
        offeredCommands.clear();
        // The model must be in place first, because the first commands depend on its deck and
        // discard pile sizes.
        currentCommands = createFirstCommands();
    }

    @Override
    public Command[] getCurrentPlayerCommands() {
        return currentCommands;
    }

    /**
     * Executes a command and offers its follow-up commands; a command with none ends the turn.
     * @param index the index of the command, counting non-spaceholder commands only.
     */
    @Override
    public void doCommand(int index) {
        // Spaceholders are filtered out before indexing, so when Reveal (0,0) is a spaceholder,
        // index 0 selects Reveal (1,0).
        Command command = Arrays.stream(currentCommands).filter(cmd -> !cmd.isSpaceholder()).toArray(Command[]::new)[index];
        command.execute();
        executedCommands.push(command);
        // The whole array, spaceholders included, is kept so that undo restores exactly what was
        // offered.
        offeredCommands.push(currentCommands);
        currentCommands = command.getFollowUpCommands();
        if (currentCommands.length == 0) {
            // Clearing both stacks keeps undo from reaching into a finished turn.
            executedCommands.clear();
            offeredCommands.clear();
            // After the game is over, no command remains.
            currentCommands = model.isGameOver() ? new Command[0] : createFirstCommands();
        }
        refreshModelObservers();
    }

    @Override
    public boolean isUndoAvailable() {
        // Only the top command is checked, so undo steps back until it meets a command that cannot
        // be undone, such as a deck draw.
        return !executedCommands.isEmpty() && executedCommands.peek().isUndoable();
    }

    /**
     * Undoes the last command of the turn and offers again the commands it was chosen from.
     */
    @Override
    public void undoLastCommand() {
        // Expects isUndoAvailable to be true; at the start of a turn both stacks are empty.
        executedCommands.pop().undo();
        currentCommands = offeredCommands.pop();
        refreshModelObservers();
    }

    @Override
    public void addModelObserver(ModelObserver modelObserver) {
        modelObservers.add(modelObserver);
    }

    private void refreshModelObservers() {
        for (ModelObserver modelObserver : modelObservers) {
            modelObserver.refresh();
        }
    }

    private Command[] createFirstCommands() {
        List<Command> commands = new ArrayList<>();
        // Drawing is listed first, so with both sources present index 0 draws and index 1 takes
        // the discard card; with both empty the array is empty and play stops.
        if (model.getAmountDeckCards() > 0)
            commands.add(new DrawDeckCommand(model));
        if (model.getAmountDiscardPileCards() > 0)
            commands.add(new TakeDiscardPileCommand(model));
        return commands.toArray(new Command[0]);
    }
}
