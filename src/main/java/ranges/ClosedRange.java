package ranges;

/**
 * The bounds are raw Comparable values, and getEndInclusive is part of the range.
 */
public interface ClosedRange {

    public Comparable getStart();

    public boolean contains(Comparable value);


    /**
     * The end value of the range (inclusive).
     */
    public Comparable getEndInclusive();

    /**
     * Checks whether the range is empty.
     */
    public boolean isEmpty();
}
