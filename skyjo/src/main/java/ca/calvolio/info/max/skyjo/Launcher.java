/*
 * Reads player names from the command line, picks a command selector for each name and builds a
 * standard game through the controller. It then loops, asking the current player's selector for a
 * choice until the controller offers no more commands. Every move goes through the controller,
 * which refreshes the textual visualizer after each executed or undone command. Selectors are
 * indexed like the names, so selector i plays the model's player i.
 */
package ca.calvolio.info.max.skyjo;

import ca.calvolio.info.max.skyjo.ai.Keksli;
import ca.calvolio.info.max.skyjo.ai.MadMax;
import ca.calvolio.info.max.skyjo.controller.Command;
import ca.calvolio.info.max.skyjo.controller.Controller;
import ca.calvolio.info.max.skyjo.controller.ControllerImpl;
import ca.calvolio.info.max.skyjo.controller.ModelPreset;
import ca.calvolio.info.max.skyjo.view.CommandSelector;
import ca.calvolio.info.max.skyjo.view.TextualCommandSelector;
import ca.calvolio.info.max.skyjo.view.TextualVisualizer;
import ca.calvolio.info.student.skyjo.model.ModelFactoryImpl;

import java.util.Arrays;
import java.util.Random;

/**
 * Starts a game of Skyjo in the terminal.
 */
public class Launcher {

    /**
     * Starts a standard game.
     * @param args the names of the players; Keksli and MadMax are played by the AIs of that name.
     */
    public static void main(String[] args) {
        // With no names there would be no players, so it prints usage and stops before any model
        // is built.
        if (args.length == 0) {
            System.out.println("Usage: java -jar skyjo.jar PLAYER_NAME...");
            System.out.println("Each argument names a player; Keksli and MadMax are played by the computer.");
            return;
        }
        Random randomNumberGenerator = new Random();
        // System.console() is null when the program has no interactive terminal, for example with
        // redirected output, so colour is only used on a real console.
        boolean useTtyColour = System.console() != null;

        CommandSelector[] commandSelectors = new CommandSelector[args.length];
        for (int i = 0; i < args.length; i++) {
            commandSelectors[i] = switch (args[i]) {
                case "Keksli" -> new Keksli();
                // Each MadMax seed is drawn from the shared generator before initializeModel uses
                // that same generator to shuffle the deck, so the AI players also shift the deal.
                case "MadMax" -> new MadMax(randomNumberGenerator.nextInt());
                default -> new TextualCommandSelector(useTtyColour, true);
            };
        }

        Controller controller = new ControllerImpl(new ModelFactoryImpl());
        controller.initializeModel(ModelPreset.STANDARD, args, randomNumberGenerator);
        TextualVisualizer visualizer = new TextualVisualizer(controller.getModel(), useTtyColour);
        controller.addModelObserver(visualizer);
        // The controller only refreshes observers after a command, so the freshly dealt game is
        // drawn here by hand.
        visualizer.refresh();
        play(controller, commandSelectors);
    }

    /**
     * Lets the current player's selector choose until no command is left, which is when the game is over.
     * @param controller the controller of an initialized game.
     * @param commandSelectors the selector of each player.
     */
    public static void play(Controller controller, CommandSelector[] commandSelectors) {
        Command[] commands = controller.getCurrentPlayerCommands();
        while (commands.length > 0) {
            boolean undoAvailable = controller.isUndoAvailable();
            // After the discard card is taken, twelve replace commands are offered, so a choice of
            // 0 to 11 goes to doCommand and a choice of 12 undoes the take.
            int choice = commandSelectors[controller.getModel().getCurrentPlayerIndex()].selectCommand(commands, undoAvailable);
            // The count of non-spaceholder commands means undo.
            if (undoAvailable && choice == Arrays.stream(commands).filter(cmd -> !cmd.isSpaceholder()).count())
                controller.undoLastCommand();
            else
                controller.doCommand(choice);
            commands = controller.getCurrentPlayerCommands();
        }
    }
}
