package app.util.func;

import java.io.IOException;

/**
 * Two-argument callback over untyped values that may throw IOException.
 */
public interface ThrowingBiConsumer {
    void accept(final Object arg0, final Object arg1) throws IOException;
}
