/*
 * Two-argument function over untyped values that returns an untyped result.
 */
package app.util.func;

public interface BinaryFunction {
    Object apply(final Object arg0, final Object arg1);
}
