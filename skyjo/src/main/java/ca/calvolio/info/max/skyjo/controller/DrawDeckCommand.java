/*
 * Pops the deck's top card into the model's buffer. Its follow-ups are built after execute for the
 * player who drew, with all reveal commands listed before all replace commands.
 */
package ca.calvolio.info.max.skyjo.controller;

import ca.calvolio.info.max.skyjo.model.SkyjoModel;

/**
 * Draws the top card of the deck into the buffer. It shows a hidden card, so it can't be undone.
 */
class DrawDeckCommand extends AbstractCommand {

    DrawDeckCommand(SkyjoModel model) {
        super(model);
    }

    @Override
    public void execute() {
        model.setBufferCard(model.popDeck());
    }

    /**
     * Offers to discard the drawn card and reveal a position, or to replace a position with it.
     */
    @Override
    public Command[] getFollowUpCommands() {
        return PositionCommand.createForAllPositions(model, true);
    }

    @Override
    public String toString() {
        return "Draw from deck";
    }
}
