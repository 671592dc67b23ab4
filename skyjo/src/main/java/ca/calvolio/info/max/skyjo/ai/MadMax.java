/*
 * Selects commands uniformly at random from a Random seeded in the constructor, so the same seed
 * replays the same choices.
 */
package ca.calvolio.info.max.skyjo.ai;

import ca.calvolio.info.max.skyjo.controller.Command;
import ca.calvolio.info.max.skyjo.view.CommandSelector;

import java.util.Arrays;
import java.util.Random;

public class MadMax implements CommandSelector {

    private final Random randomNumberGenerator;

    public MadMax(int seed) {
        randomNumberGenerator = new Random(seed);
    }

    @Override
    public int selectCommand(Command[] commands, boolean undoAvailable) {
        Command[] realCommands = Arrays.stream(commands).filter(cmd -> !cmd.isSpaceholder()).toArray(Command[]::new);
        // nextInt excludes the upper bound, so the range covers every non-spaceholder command plus
        // one extra index, the undo choice, when undo is allowed; for example, 3 real commands
        // with undo yield 0 to 3.
        return randomNumberGenerator.nextInt(0, realCommands.length + (undoAvailable ? 1 : 0));
    }

    @Override
    public String getDescriptor() {
        return "MadMax";
    }
}
