/*
 * View callback; TextualVisualizer reprints the whole board on each refresh.
 */
package ca.calvolio.info.max.skyjo.controller;

public interface ModelObserver {

    void refresh();

}
