package ranges;

import java.util.NoSuchElementException;

import kotlin.collections.LongIterator;

/**
 * last must be reachable from first in whole steps of a non-zero step. Iteration stops only when
 * value == last. For example, 10, 0, step -5 gives 10, 5, 0.
 */
public final class LongProgressionIterator extends LongIterator {
    
    private final long step;
    private final long last;
    private boolean hasRemaining;
    private long next;
    
    /**
     * Creates an iterator from the first element to the last element with the given step.
     */
    public LongProgressionIterator(long first, long last, long step) {
        this.step = step;
        this.last = last;
        if (step > 0) {
            this.hasRemaining = first <= last;
        } else {
            this.hasRemaining = first >= last;
        }
        // When the range is empty, next is set to last. The first nextLong then hits the value ==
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
    public long nextLong() {
        long value = next;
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
