/*
 * A game action that can be executed, undone and chained with follow-ups.
 */
package ca.calvolio.info.max.skyjo.controller;

public interface Command {

    boolean isSpaceholder();

    void execute();

    void undo();

    boolean isUndoable();

    Command[] getFollowUpCommands();

}
