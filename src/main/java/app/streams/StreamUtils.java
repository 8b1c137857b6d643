/*
 * Streams the given varargs; a null array yields an empty stream.
 */
package app.streams;

import java.util.stream.Stream;

public abstract class StreamUtils {
    public static Stream streamOf(Object... objects) {
        return objects == null ? Stream.empty() : Stream.of(objects);
    }
}
