/*
 * Builds the full card set, shuffles it with the caller's generator and hands it to the model
 * constructor, which deals the grids and the first discard card.
 */
package ca.calvolio.info.student.skyjo.model;

import ca.calvolio.info.max.skyjo.controller.ModelFactory;
import ca.calvolio.info.max.skyjo.controller.ModelPreset;
import ca.calvolio.info.max.skyjo.model.Card;
import ca.calvolio.info.max.skyjo.model.SkyjoModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Creates the models of new games.
 */
public class ModelFactoryImpl implements ModelFactory {

    /**
     * Creates a standard game: a deck of 150 cards shuffled with the given generator, so the same seed deals the
     * same game, and a grid of 4 columns by 3 rows per player.
     * @param modelPreset the preset of the game.
     * @param playerNames the names of the players.
     * @param randomNumberGenerator the generator that shuffles the deck.
     * @return the model of the new game.
     */
    @Override
    public SkyjoModel createModel(ModelPreset modelPreset, String[] playerNames, Random randomNumberGenerator) {
        // Five cards of -2, fifteen of 0 and ten of every other value from -1 to 12.
        List<Card> deck = new ArrayList<>();
        for (int value = -2; value <= 12; value++) {
            // Thirteen values get ten cards each, so 5 + 15 + 130 = 150 cards.
            int amount = (value == -2) ? 5 : (value == 0) ? 15 : 10;
            for (int i = 0; i < amount; i++) {
                deck.add(new CardImpl(value));
            }
        }
        // Collections.shuffle with a supplied Random depends only on that generator's state, so
        // the deal follows from the seed and from any values already drawn from it.
        Collections.shuffle(deck, randomNumberGenerator);
        // Each 4 by 3 grid takes twelve cards, so with three players 113 cards remain in the deck
        // after the first discard.
        return new SkyjoModelImpl(playerNames, deck, 4, 3);
    }
}
