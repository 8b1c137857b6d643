package ranges;

/**
 * Adds a check against two bounds to ClosedRange. contains and isEmpty are redeclared with the
 * same signatures.
 */
public interface ContainsRange extends ClosedRange {


    /**
     * Checks whether the specified [value] belongs to the range.
     */
    @Override
    public boolean contains(Comparable value);

    @Override
    public boolean isEmpty();


    public boolean containsRange(Comparable first, Comparable last);
}
