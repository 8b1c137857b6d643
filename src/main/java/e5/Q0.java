/*
 * Abstract class with no members, so it declares nothing to call or inherit.
 */
package e5;

public abstract class Q0 {
}
