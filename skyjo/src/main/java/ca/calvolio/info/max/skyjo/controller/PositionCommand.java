/*
 * Base for the reveal and replace steps. createForAllPositions builds one command per grid cell
 * for the current player, and subclasses call eliminateEqualLines after changing a cell. Each
 * elimination pushes a closure that puts its line back, and undo runs these closures in reverse.
 * The only follow-up of a position command is an end-turn command.
 */
package ca.calvolio.info.max.skyjo.controller;

import ca.calvolio.info.max.skyjo.model.Card;
import ca.calvolio.info.max.skyjo.model.SkyjoModel;
import ca.calvolio.info.max.skyjo.model.Stack;

import java.util.ArrayList;
import java.util.List;

/**
 * A command on one position of the current player's grid, which then eliminates every column and row whose cards
 * are all revealed and of equal value.
 */
abstract class PositionCommand extends AbstractCommand {

    /**
     * Captured at construction, so the command keeps acting on the player whose grid it was built
     * for.
     */
    protected final int player;
    protected final int dimensionX;
    protected final int dimensionY;
    private final Stack<Runnable> restorations = new Stack<>();

    protected PositionCommand(SkyjoModel model, int dimensionX, int dimensionY) {
        super(model);
        this.player = model.getCurrentPlayerIndex();
        this.dimensionX = dimensionX;
        this.dimensionY = dimensionY;
    }

    /**
     * Creates the commands for every position of the current player's grid, row by row.
     * @param model the model to work on.
     * @param withReveal whether the reveal commands come before the replace commands.
     * @return the commands.
     */
    static Command[] createForAllPositions(SkyjoModel model, boolean withReveal) {
        int player = model.getCurrentPlayerIndex();
        List<Command> commands = new ArrayList<>();
        // Because withReveal is part of the loop condition, the reveal loop never runs without it.
        // Indices follow 4y + x on a 4 by 3 grid, so Replace (x,y) sits at 12 + 4y + x when
        // reveals are included and at 4y + x when they are not.
        for (int y = 0; withReveal && y < model.getCurrentDimensionsY(player); y++)
            for (int x = 0; x < model.getCurrentDimensionsX(player); x++)
                commands.add(new RevealCommand(model, x, y));
        for (int y = 0; y < model.getCurrentDimensionsY(player); y++)
            for (int x = 0; x < model.getCurrentDimensionsX(player); x++)
                commands.add(new ReplaceCommand(model, x, y));
        return commands.toArray(new Command[0]);
    }

    /**
     * Eliminates the columns, then the rows, whose cards are all revealed and of equal value, and keeps them for undo.
     */
    protected void eliminateEqualLines() {
        // Going from the last index down keeps the indices of the lines still to check.
        for (int x = model.getCurrentDimensionsX(player) - 1; x >= 0; x--) {
            if (isEqualAndRevealed(x, 0, 0, 1, model.getCurrentDimensionsY(player))) {
                int column = x;
                Card[] cards = model.eliminateColumn(player, column);
                // The index and the cards are copied into effectively final locals for the lambda.
                // If columns 1 and 3 are both equal, 3 is removed first and then 1, and undo
                // restores 1 and then 3, so each lands at its old index.
                restorations.push(() -> model.restoreColumn(player, column, cards));
            }
        }
        // Rows are checked only after the columns are gone, across the remaining width, which is
        // why restoring runs rows before columns.
        for (int y = model.getCurrentDimensionsY(player) - 1; y >= 0; y--) {
            if (isEqualAndRevealed(0, y, 1, 0, model.getCurrentDimensionsX(player))) {
                int row = y;
                Card[] cards = model.eliminateRow(player, row);
                restorations.push(() -> model.restoreRow(player, row, cards));
            }
        }
    }

    /**
     * Restores the eliminated lines in reverse order.
     */
    protected void restoreEliminatedLines() {
        while (!restorations.isEmpty()) {
            restorations.pop().run();
        }
    }

    /**
     * Every card in the line must be face up and must match the line's first card by Card.equals.
     */
    private boolean isEqualAndRevealed(int x, int y, int stepX, int stepY, int length) {
        for (int i = 0; i < length; i++) {
            int cardX = x + i * stepX;
            int cardY = y + i * stepY;
            if (!model.isPlayerCardAtPositionRevealed(player, cardX, cardY)
                    || !model.getCardForPlayerByPosition(player, cardX, cardY).equals(model.getCardForPlayerByPosition(player, x, y)))
                return false;
        }
        // An empty line is never eliminated, for example a column whose rows are all gone, where
        // the length is 0.
        return length > 0;
    }

    /**
     * Offers to end the turn.
     */
    @Override
    public Command[] getFollowUpCommands() {
        return new Command[]{new EndTurnCommand(model)};
    }
}
