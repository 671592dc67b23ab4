package ca.calvolio.info.max.skyjo.view;

/**
 * A TTY colour class.
 */
@SuppressWarnings("unused")
public enum TtyColour {

    RED     ("\033[00;31m"),
    GREEN   ("\033[00;32m"),
    YELLOW  ("\033[00;33m"),
    BLUE    ("\033[00;34m"),
    MAGENTA ("\033[00;35m"),
    CYAN    ("\033[00;36m"),
    GREY    ("\033[00;37m"),
    REVERSE ("\033[7m"),
    ;

    private final String prefix;
    /**
     * Resets all attributes and the foreground colour, so it also ends REVERSE.
     */
    private final String suffix = "\033[00;39m";

    TtyColour(String prefix){
        this.prefix = prefix;
    }

    /**
     * Wraps a given string in the colour-specific wrapper.
     * @param original the unstyled string to wrap.
     * @return the styled string.
     */
    public String wrap(String original) {
        // Escape codes add string length but no visible width.
        return prefix + original + suffix;
    }
}
