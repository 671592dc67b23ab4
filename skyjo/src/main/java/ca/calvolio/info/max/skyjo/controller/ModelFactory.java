/*
 * Builds a mutable game model from a preset, player names and a random source.
 */
package ca.calvolio.info.max.skyjo.controller;

import ca.calvolio.info.max.skyjo.model.SkyjoModel;

import java.util.Random;

public interface ModelFactory {
    SkyjoModel createModel(ModelPreset modelPreset, String[] playerNames, Random randomNumberGenerator);
}
