/*
 * Gives every command a shared model reference and default behaviour: not a spaceholder, not
 * undoable, and an empty undo, while execute and the follow-ups are left to subclasses.
 */
package ca.calvolio.info.max.skyjo.controller;

import ca.calvolio.info.max.skyjo.model.SkyjoModel;

/**
 * A command on the model; unless a subclass says otherwise, it is no spaceholder and can't be undone.
 */
abstract class AbstractCommand implements Command {

    protected final SkyjoModel model;

    protected AbstractCommand(SkyjoModel model) {
        this.model = model;
    }

    @Override
    public boolean isSpaceholder() {
        return false;
    }

    @Override
    public void undo() {
    }

    @Override
    public boolean isUndoable() {
        return false;
    }
}
