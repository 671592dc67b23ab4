package ca.calvolio.info.max.skyjo.model;

/**
 * Card categories; CardTypeColorizer maps numeric bands to colours and SPECIAL to grey.
 */
public enum CardType {

    NUMERIC_NEGATIVE,
    NUMERIC_NEUTRAL,
    NUMERIC_POSITIVE_LIGHT,
    NUMERIC_POSITIVE_MODERATE,
    NUMERIC_POSITIVE_HEAVY,
    SPECIAL

}
