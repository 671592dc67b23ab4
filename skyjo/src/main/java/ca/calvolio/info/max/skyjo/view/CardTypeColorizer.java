package ca.calvolio.info.max.skyjo.view;

import ca.calvolio.info.max.skyjo.model.CardType;

/**
 * Stateless helper; resolve is static and the constructor is package-private.
 */
@SuppressWarnings("ALL")
public class CardTypeColorizer {

    /* package-private */ CardTypeColorizer() {
        super();
    }

    /**
     * Resolves a colour to use for a card type.
     * @param type the given card type
     * @return the corresponding TTY colour
     */
    public static TtyColour resolve(CardType type) {

        TtyColour colour;

        switch (type) {
            case NUMERIC_NEGATIVE -> colour = TtyColour.MAGENTA;
            case NUMERIC_NEUTRAL -> colour = TtyColour.BLUE;
            case NUMERIC_POSITIVE_LIGHT -> colour = TtyColour.GREEN;
            case NUMERIC_POSITIVE_MODERATE -> colour = TtyColour.YELLOW;
            case NUMERIC_POSITIVE_HEAVY -> colour = TtyColour.RED;
            // SPECIAL, and any type added later, falls back to grey.
            default -> colour = TtyColour.GREY;
        }

        return colour;
    }
}
