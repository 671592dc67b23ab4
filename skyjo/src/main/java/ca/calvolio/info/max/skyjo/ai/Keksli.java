/*
 * Always picks index 0, the first offered command, and identifies itself as "Keksli".
 */
package ca.calvolio.info.max.skyjo.ai;

import ca.calvolio.info.max.skyjo.controller.Command;
import ca.calvolio.info.max.skyjo.view.CommandSelector;

public class Keksli implements CommandSelector {

    @Override
    public int selectCommand(Command[] allPossibleCommands, boolean undoAvailable) {
        return 0;
    }

    @Override
    public String getDescriptor() {
        return "Keksli";
    }
}
