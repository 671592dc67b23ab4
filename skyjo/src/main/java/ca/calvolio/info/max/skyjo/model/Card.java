/*
 * A playing card with a colour category, a numeric value and a cell label.
 */
package ca.calvolio.info.max.skyjo.model;

public interface Card {

    CardType getType();

    int getValue();

    @Override
    String toString();
}
