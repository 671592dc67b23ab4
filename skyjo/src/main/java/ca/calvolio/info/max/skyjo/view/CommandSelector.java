package ca.calvolio.info.max.skyjo.view;

import ca.calvolio.info.max.skyjo.controller.Command;

/**
 * Returns an index among non-spaceholder commands, or their count for undo.
 */
public interface CommandSelector {

    int selectCommand(Command[] allGeneratedCommands, boolean undoAvailable);

    String getDescriptor();

}
