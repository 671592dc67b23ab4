/*
 * Closes a turn by updating the game-end state and passing play on; returning no follow-ups is
 * what makes the controller start the next turn.
 */
package ca.calvolio.info.max.skyjo.controller;

import ca.calvolio.info.max.skyjo.model.SkyjoModel;

/**
 * Ends the turn: a player who has revealed all cards first becomes the game ender, and the game ends when play comes
 * back to the game ender. It moves to the next player, so it can't be undone.
 */
class EndTurnCommand extends AbstractCommand {

    EndTurnCommand(SkyjoModel model) {
        super(model);
    }

    @Override
    public void execute() {
        // The -1 check keeps the first player who revealed everything as the game ender.
        if (model.isAllPlayerCardsRevealed(model.getCurrentPlayerIndex()) && model.getGameEnder() == -1)
            model.setGameEnder();
        model.advancePlayer();
        // With three players and player 0 as ender, player 2's end turn wraps to 0 and ends the
        // game; while no ender is set, -1 never matches an index.
        if (model.getCurrentPlayerIndex() == model.getGameEnder())
            model.endGame();
    }

    /**
     * Has none, so the turn ends.
     */
    @Override
    public Command[] getFollowUpCommands() {
        return new Command[0];
    }

    @Override
    public String toString() {
        return "End turn";
    }
}
