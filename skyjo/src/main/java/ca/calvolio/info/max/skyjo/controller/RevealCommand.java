/*
 * Builds one reveal step for a grid cell. The controller skips it when indexing if the cell is
 * already face up, and it keeps the inherited non-undoable default.
 */
package ca.calvolio.info.max.skyjo.controller;

import ca.calvolio.info.max.skyjo.model.SkyjoModel;

/**
 * Discards the buffer card and reveals a position. It shows a hidden card, so it can't be undone.
 */
class RevealCommand extends PositionCommand {

    private final boolean spaceholder;

    RevealCommand(SkyjoModel model, int dimensionX, int dimensionY) {
        super(model, dimensionX, dimensionY);
        // An already revealed card can't be revealed again.
        spaceholder = model.isPlayerCardAtPositionRevealed(player, dimensionX, dimensionY);
    }

    @Override
    public boolean isSpaceholder() {
        return spaceholder;
    }

    @Override
    public void execute() {
        // The buffer card goes to the discard pile first, leaving the buffer empty before the cell
        // is turned over and the lines are checked.
        model.pushDiscardPile(model.popBufferCard());
        model.revealPlayerCard(player, dimensionX, dimensionY);
        eliminateEqualLines();
    }

    @Override
    public String toString() {
        return "Reveal (" + dimensionX + "," + dimensionY + ")";
    }
}
