/*
 * A predicate on a primitive int that decides whether a value is accepted.
 */
package util.filter;

public interface IntFilter {

  boolean accept(int value);
}
