package ca.calvolio.info.max.skyjo.view;

import ca.calvolio.info.max.skyjo.controller.Command;

import java.util.Arrays;
import java.util.Scanner;

/**
 * CLI for picking commands.
 */
public class TextualCommandSelector implements CommandSelector {

    /** Shared by every selector, so lines read ahead from standard input are not lost. */
    private static final Scanner scanner = new Scanner(System.in);

    private final boolean useTtyColour;
    private final boolean autoSelectSingle;

    public TextualCommandSelector(boolean useTtyColour, boolean autoSelectSingle){
        this.useTtyColour = useTtyColour;
        this.autoSelectSingle = autoSelectSingle;
    }

    /**
     * Selects the command to execute.
     * @param allGeneratedCommands the generated commands to choose from.
     * @param undoAvailable whether the user may undo at this point.
     * @return the index of the selected command.
     */
    @Override
    public int selectCommand(Command[] allGeneratedCommands, boolean undoAvailable) {

        // Indices returned to the caller count only these commands, never spaceholders.
        Command[] validCommands = Arrays.stream(allGeneratedCommands)
                .filter(cmd -> !cmd.isSpaceholder())
                .toArray(Command[]::new);

        // The prompt is skipped only when the lone command is the sole legal choice, meaning undo
        // is not offered either.
        if (validCommands.length == 1 && !undoAvailable && autoSelectSingle)
            return 0;

        // All commands are shown so spaceholders keep their layout slot, but the numbering skips
        // them.
        visualizeCommands(allGeneratedCommands, undoAvailable, useTtyColour);
        return obtainValidChoice(validCommands, undoAvailable);
    }

    /**
     * Returns a human-readable name for the command selector.
     * @return String with human-readable name.
     */
    @Override
    public String getDescriptor() {
        return "Human";
    }

    private int obtainValidChoice(Command[] validCommands, boolean undoAvailable) {

        // With undo, the extra index validCommands.length is accepted; without it, the last
        // command is the limit. E.g. 3 commands: 0..3 with undo, 0..2 without.
        int maxMoveId = validCommands.length + (undoAvailable ? 0 : -1);
        int defaultValue = -1;
        int userSelectionId = defaultValue;

        // get user command selection
        while (userSelectionId <= defaultValue || userSelectionId > maxMoveId) {

            System.out.println("\nEnter choice: ");
            String userInput = scanner.nextLine();

            try {
                // Non-numeric input other than "u" leaves an out-of-range value, so the loop
                // prompts again.
                userSelectionId = Integer.parseInt(userInput.trim());
            } catch (NumberFormatException ignored){
                // "u" maps to the undo index, which the loop bound rejects when undo is
                // unavailable.
                if (userInput.trim().toLowerCase().startsWith("u"))
                    userSelectionId = validCommands.length;
            }

        }
        return userSelectionId;
    }

    /**
     * Visualizes the currently given commands in a wrapping format.
     * @param commands the commands to visualize.
     * @param undoAvailable whether an undo is available as last item.
     * @param useTtyColours whether to use TTY colours.
     */
    public void visualizeCommands(Command[] commands, boolean undoAvailable, boolean useTtyColours) {

        String currentLine = "";
        int lineCounter = 0;
        // Count of spaceholders seen so far, subtracted so displayed numbers match indices into
        // the filtered commands.
        int spaceholderDrift = 0;

        // Runs one step past the end to emit the undo entry, or an empty one.
        for (int commandIndex = 0; commandIndex <= commands.length; commandIndex++) {

            String prefix = String.format("%2s", commandIndex - spaceholderDrift);
            String suffix;
            if (commandIndex == commands.length) {
                if (!undoAvailable) {
                    prefix = "";
                    suffix = "";
                } else {
                    prefix = " u";
                    suffix = ": Undo";
                }
            } else {
                if (commands[commandIndex].isSpaceholder()) {
                    prefix = "  ";
                    spaceholderDrift++;
                }
                suffix = padCommandSuffix(": " + commands[commandIndex]);
            }

            String decoratedCommand = decorate(prefix, suffix, useTtyColours);
            int undecoratedCommandLength = prefix.length() + padCommandSuffix(suffix).length();

            // Width is measured without escape codes, since they take no terminal columns.
            if (lineCounter + undecoratedCommandLength > TextualVisualizer.LINE_WIDTH) {
                System.out.println(currentLine);
                lineCounter = prefix.length() + suffix.length();
                currentLine = decoratedCommand;
            } else {
                lineCounter += prefix.length() + suffix.length();
                currentLine += decoratedCommand;
            }
        }

        System.out.println(currentLine);
    }

    private String decorate(String prefix, String suffix, boolean useTtyColours) {
        // Only the number is reversed; the description stays plain.
        return (useTtyColours ? TtyColour.REVERSE.wrap(prefix) : prefix) + suffix;
    }

    private String padCommandSuffix(String commandString) {
        int commandSpace = 20;
        int padding = Math.max(0, commandSpace - commandString.length());
        return commandString + " ".repeat(padding);
    }

}
