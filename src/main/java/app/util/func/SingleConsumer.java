/*
 * One-argument callback over an untyped value with no result.
 */
package app.util.func;

public interface SingleConsumer {
    void accept(final Object arg0);
}
