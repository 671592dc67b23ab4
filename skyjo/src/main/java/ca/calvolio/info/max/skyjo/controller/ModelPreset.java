package ca.calvolio.info.max.skyjo.controller;

/**
 * The presets a game model can be created from.
 */
public enum ModelPreset {

    /**
     * The standard game: a deck of 150 cards from -2 to 12 and a grid of 4 columns by 3 rows per player.
     */
    STANDARD

}
