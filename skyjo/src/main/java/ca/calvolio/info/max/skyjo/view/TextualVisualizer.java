/*
 * Prints the read-only model as text on each refresh. The screen is cleared, then a status block
 * shows the round, deck count, discard top and buffer card. Players follow in batches placed side
 * by side: each batch prints one status line, then one text line per grid row with the players
 * interleaved. Batch size comes from LINE_WIDTH and the initial grid width. Cards appear as
 * bracketed cells, with hidden cards as ?? and eliminated positions as blanks.
 */
package ca.calvolio.info.max.skyjo.view;

import ca.calvolio.info.max.skyjo.controller.ModelObserver;
import ca.calvolio.info.max.skyjo.model.Card;
import ca.calvolio.info.max.skyjo.model.SkyjoModelReadOnly;

public class TextualVisualizer implements ModelObserver {

    /**
     * Also used by TextualCommandSelector to wrap its command list.
     */
    public static final int LINE_WIDTH = 100;
    private final boolean useTtyColours;
    private final String playerMatrixHorizontalSeparator = "  ";
    private final SkyjoModelReadOnly model;

    public TextualVisualizer (SkyjoModelReadOnly model, boolean useTtyColours) {
        super();
        this.useTtyColours = useTtyColours;
        this.model = model;
    }

    /**
     * Visualizes the current model state.
     */
    @Override
    public void refresh() {

        clearScreen();
        visualizeStacks();

        int charsPerField = 5;
        // Each cell is a four-character card string plus one space; for example, 4 columns need
        // 5*4+2=22 characters, so 100/22 fits 4 players per line.
        int charsNeededPerPlayer = charsPerField * model.getInitialDimensionsX() + playerMatrixHorizontalSeparator.length();
        int amountPlayersPerTtyLine = LINE_WIDTH / charsNeededPerPlayer;
        visualizePlayerBlocks(amountPlayersPerTtyLine);
    }

    private void visualizeStacks() {

        String status = "";

        if (model.isGameOverInitialized()){
            status = TtyColour.REVERSE.wrap("--- Last round! ---");
        }

        // Checked second so that the game-over banner overrides the last-round banner.
        if (model.isGameOver()) {
            status = TtyColour.REVERSE.wrap("=== GAME OVER! ===");
        }

        // The pile count is checked first so an empty pile is never peeked.
        String trashCardString = (model.getAmountDiscardPileCards() == 0)
                ? "[--]"
                : buildCardString(false, model.peekDiscardPile(), true, false);
        String bufferCardString = (!model.isBufferCardPresent())
                ? "[--]"
                : buildCardString(false, model.getBufferCard(), true, true);

        System.out.println(status);
        System.out.printf("Round:         %4d\n", model.getRound());
        System.out.printf("Deck   (%3d):  [??]\n", model.getAmountDeckCards());
        System.out.printf("Discard (%2d):  %s\n", model.getAmountDiscardPileCards(), trashCardString);
        System.out.printf("Buffer:        %s\n\n", bufferCardString);
    }

    private void visualizePlayerBlocks(int amountPlayersPerLine) {

        // Runs ceil(players/batchSize) batches; for example, 5 players at 4 per line give batches
        // 0 and 1.
        for (int batch = 0; batch * amountPlayersPerLine < model.getAmountPlayers(); batch++) {
            visualizeBatch(batch, amountPlayersPerLine);
        }

    }

    private void visualizeBatch(int batchIndex, int batchSize) {
        // note: amount player blocks per line is not rigidly defined
        // if the number of player cards is very high, there will be fewer players per line

        int firstPlayerInBatch = batchIndex * batchSize;
        // Clamps the final batch, so 5 players at 4 per line give batch 1 only player 4.
        int batchLimit = Math.min(firstPlayerInBatch + batchSize, model.getAmountPlayers());

        // display player statuses
        for (int playerIndex = firstPlayerInBatch; playerIndex < batchLimit; playerIndex++) {
            // Ends the line at a full batch or at the batch's last player; for example, player 4
            // of 5 gives (4+1)%4 != 0 but 5 == batchLimit, so a newline follows.
            boolean isLastInLine = ((playerIndex + 1) % batchSize == 0) || (playerIndex + 1 == batchLimit);
            visualizePlayerStatus(playerIndex, isLastInLine);
        }

        // display cards, iterate over each (x-wise) line
        for (int lineIndex = 0; lineIndex < model.getInitialDimensionsY(); lineIndex++) {
            // for each (x-wise) line, iterate across players
            for (int playerIndex = firstPlayerInBatch; playerIndex < batchLimit; playerIndex++) {
                boolean isLastInLine = ((playerIndex + 1) % batchSize == 0) || (playerIndex + 1 == batchLimit);
                visualizePlayerCardsLine(playerIndex, lineIndex, isLastInLine);
            }
        }

        System.out.println("");

    }

    private void visualizePlayerStatus(int playerIndex, boolean isLastInLine) {

        String playerName = model.getPlayerName(playerIndex);
        // Padding is computed from the plain name, before TTY escape codes add invisible
        // characters, and 5 matches charsPerField so status and card lines stay aligned.
        int suffixPadSize = 5 * model.getInitialDimensionsX() - playerName.length();
        if (model.getCurrentPlayerIndex() == playerIndex){
            playerName = playerName.toUpperCase();
            if (useTtyColours)
                playerName = TtyColour.REVERSE.wrap(playerName);
        }

        int score = model.getPlayerScores()[playerIndex];
        String scoreString = String.format("  (%d)", score);
        playerName += scoreString;
        // The score text takes up part of the padding; Math.max keeps long names from producing a
        // negative repeat count.
        suffixPadSize -= scoreString.length();
        playerName += " ".repeat(Math.max(0, suffixPadSize)) + playerMatrixHorizontalSeparator;

        System.out.print(playerName + (isLastInLine ? "\n" : ""));

    }

    private void visualizePlayerCardsLine(int playerIndex, int row, boolean lastInLine) {

        StringBuilder matrixRowString = new StringBuilder("");

        for (int col = 0; col < model.getInitialDimensionsX(); col++) {

            Card card = null;
            boolean reveal = false;

            // Positions outside the player's current grid are eliminated and drawn as four blanks
            // so the columns stay aligned.
            boolean phantom = (col >= model.getCurrentDimensionsX(playerIndex) || row >= model.getCurrentDimensionsY(playerIndex));
            if (!phantom) {
                reveal = model.isPlayerCardAtPositionRevealed(playerIndex, col, row);
                // Hidden cards are never fetched, so card stays null and buildCardString prints ??
                // without touching it.
                if (reveal)
                    card = model.getCardForPlayerByPosition(playerIndex, col, row);
            }

            matrixRowString.append(buildCardString(phantom, card, reveal, false)).append(" ");
        }

        matrixRowString.append(playerMatrixHorizontalSeparator);
        System.out.print(matrixRowString + (lastInLine ? "\n" : ""));

    }

    private String buildCardString(boolean phantom, Card card, boolean revealed, boolean selected){

        if (phantom) {
            return "    ";
        }
        StringBuilder cardBuilder = new StringBuilder("");

        if (selected) {
            cardBuilder.append(TtyColour.REVERSE.wrap("["));
        } else {
            cardBuilder.append("[");
        }

        // unrevealed cards are shown as placeholder
        String cardValue = (revealed ? card.toString() : "??");

        // apply TTY colour for card type of revealed cards
        if (revealed && useTtyColours)
            cardValue = CardTypeColorizer.resolve(card.getType()).wrap(cardValue);

        // append into card string
        cardBuilder.append(cardValue);

        // close 'paren'
        if (selected) {
            cardBuilder.append(TtyColour.REVERSE.wrap("]"));
        } else {
            cardBuilder.append("]");
        }

        return cardBuilder.toString();
    }

    /**
     * Clears the terminal screen.
     */
    public void clearScreen() {
        // ANSI sequences that move the cursor home and clear the screen.
        System.out.print("\033[H\033[2J");
        // Flushes so the clear reaches the terminal before the board is printed.
        System.out.flush();
    }

}
