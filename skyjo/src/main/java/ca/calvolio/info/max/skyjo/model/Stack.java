package ca.calvolio.info.max.skyjo.model;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Random;

/**
 * A LIFO stack of generic parameterized objects.
 * @param <T> the element type of this stack
 */
public class Stack<T> {

    /**
     * Pushing past this limit drops the bottom (oldest) element instead of failing.
     */
    private static final int MAX_STACK_SIZE = 1024;
    private final LinkedList<T> elements;

    /**
     * Constructs an empty stack.
     */
    public Stack() {
        elements = new LinkedList<>();
    }

    /**
     * Constructs a stack from an arbitrary collection.
     * @param initialElements the arbitrary collection whose elements are copied into this stack.
     */
    public Stack(Collection<T> initialElements) {
        elements = new LinkedList<>(initialElements);
    }

    /**
     * Pushes an element onto the stack.
     * @param element the element to be pushed
     */
    public void push(T element) {
        // The tail of the list is the top of the stack.
        elements.addLast(element);
        // Keeps at most 1024 elements, so a push never fails on size.
        if (elements.size() > MAX_STACK_SIZE) elements.removeFirst();
    }

    /**
     * Removes and returns the topmost element from the stack.
     * @return the topmost element
     */
    public T pop() {
        // An empty stack throws ModelAccessException rather than returning null.
        if (elements.isEmpty()) throw new ModelAccessException("Topmost element cannot be accessed, because deck is empty.");
        return elements.pollLast();
    }

    /**
     * Returns the topmost element from the stack without removing it from the stack.
     * @return the topmost element
     */
    public T peek() {
        if (elements.isEmpty()) throw new ModelAccessException("Topmost element cannot be accessed, because deck is empty.");
        return elements.peekLast();
    }

    /**
     * Checks whether the stack is empty.
     * @return true if and only if the stack is empty
     */
    public boolean isEmpty() {
        return elements.isEmpty();
    }

    /**
     * Clears all elements from the stack.
     */
    public void clear() {
        elements.clear();
    }

    /**
     * Shuffles the elements in the deck.
     */
    @SuppressWarnings("unused")
    public void shuffle() {
        // Fixed seed 42 means the same contents always shuffle into the same order.
        Collections.shuffle(elements, new Random(42));
    }

    /**
     * Returns the number of elements in the deck.
     * @return number of elements
     */
    public int getSize() {
        return elements.size();
    }
}
