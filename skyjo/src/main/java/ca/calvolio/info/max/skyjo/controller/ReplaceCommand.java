/*
 * Swaps the buffer card into a grid cell, discards the old card and then checks for equal lines;
 * undo reverses these steps in the opposite order.
 */
package ca.calvolio.info.max.skyjo.controller;

import ca.calvolio.info.max.skyjo.model.SkyjoModel;

/**
 * Puts the buffer card face up at a position and the card that was there onto the discard pile. Replacing a hidden
 * card shows it, so only the replacement of a revealed card can be undone.
 */
class ReplaceCommand extends PositionCommand {

    private boolean replacedRevealedCard;

    ReplaceCommand(SkyjoModel model, int dimensionX, int dimensionY) {
        super(model, dimensionX, dimensionY);
    }

    @Override
    public void execute() {
        // Read before the swap, because replacePlayerCard marks the cell as revealed.
        replacedRevealedCard = model.isPlayerCardAtPositionRevealed(player, dimensionX, dimensionY);
        model.pushDiscardPile(model.replacePlayerCard(player, dimensionX, dimensionY, model.popBufferCard()));
        eliminateEqualLines();
    }

    @Override
    public void undo() {
        // Lines come back first so the cell exists again at the same coordinates; the top of the
        // discard pile is then the card this command discarded, because undo only reaches the
        // turn's last command.
        restoreEliminatedLines();
        model.setBufferCard(model.replacePlayerCard(player, dimensionX, dimensionY, model.popDiscardPile()));
    }

    @Override
    public boolean isUndoable() {
        return replacedRevealedCard;
    }

    @Override
    public String toString() {
        return "Replace (" + dimensionX + "," + dimensionY + ")";
    }
}
