/*
 * Builds the model from a preset, player names and a random source. It then lists the current
 * player's commands, executes one by index, undoes the last one, and registers observers.
 */
package ca.calvolio.info.max.skyjo.controller;

import ca.calvolio.info.max.skyjo.model.SkyjoModelReadOnly;

import java.util.Random;

public interface Controller {

    SkyjoModelReadOnly getModel();

    void initializeModel(ModelPreset preset, String[] playerNames, Random randomNumberGenerator);

    Command[] getCurrentPlayerCommands();

    void doCommand(int index);

    boolean isUndoAvailable();

    void undoLastCommand();

    void addModelObserver(ModelObserver modelObserver);
}
