/*
 * Moves the top card of the discard pile into the buffer and can put it straight back, because
 * that card was already face up.
 */
package ca.calvolio.info.max.skyjo.controller;

import ca.calvolio.info.max.skyjo.model.SkyjoModel;

/**
 * Takes the top card of the discard pile into the buffer.
 */
class TakeDiscardPileCommand extends AbstractCommand {

    TakeDiscardPileCommand(SkyjoModel model) {
        super(model);
    }

    @Override
    public void execute() {
        model.setBufferCard(model.popDiscardPile());
    }

    @Override
    public void undo() {
        model.pushDiscardPile(model.popBufferCard());
    }

    @Override
    public boolean isUndoable() {
        return true;
    }

    /**
     * Offers to replace a position with the taken card.
     */
    @Override
    public Command[] getFollowUpCommands() {
        // Only replace commands follow, so the taken card has to go into the grid; on a 4 by 3
        // grid, index 4y + x replaces (x,y).
        return PositionCommand.createForAllPositions(model, false);
    }

    @Override
    public String toString() {
        return "Take discard card";
    }
}
