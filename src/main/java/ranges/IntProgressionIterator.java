package ranges;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

/**
 * last must be reachable from first in whole steps of a non-zero step. Iteration stops only when
 * value == last. For example, 1, 7, step 3 gives 1, 4, 7.
 */
public final class IntProgressionIterator extends IntIterator {
    
    private final int step;
    private final int last;
    private boolean hasRemaining;
    private int next;
    
    /**
     * Creates an iterator from the first element to the last element with the given step.
     */
    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.last = last;
        if (step > 0) {
            this.hasRemaining = first <= last;
        } else {
            this.hasRemaining = first >= last;
        }
        // When the range is empty, next is set to last. The first nextInt then hits the value ==
        // last branch and throws.
        this.next = hasRemaining ? first : last;
    }
    
    /**
     * Returns {@code true} if the iteration has more elements.
     */
    @Override
    public boolean hasNext() {
        return hasRemaining;
    }
    
    /**
     * Returns the next element in the iteration.
     */
    @Override
    public int nextInt() {
        int value = next;
        // Reaching last ends the iteration instead of adding step, so next never goes past last
        // and cannot overflow.
        if (value == last) {
            if (!hasRemaining) throw new NoSuchElementException();
            hasRemaining = false;
        } else {
            next += step;
        }
        return value;
    }
}
