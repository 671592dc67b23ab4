package ca.calvolio.info.max.skyjo.model;

/**
 * Unchecked error for invalid model access, such as popping an empty stack.
 */
public class ModelAccessException extends RuntimeException{

    public ModelAccessException(String s) {
        super(s);
    }

}
