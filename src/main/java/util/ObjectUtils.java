/*
 * Null-safe helpers for string conversion and equality; for a null input, toStringOrNull returns
 * the four-letter text "null", not a null reference.
 */
package util;

public abstract class ObjectUtils {
    public static String toStringOrNull(Object obj) {
        return toStringOrDefault(obj, "null");
    }

    /** Null-safe equality: two nulls are equal. */
    public static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static String toStringOrDefault(Object obj, String str) {
        return obj != null ? obj.toString() : str;
    }
}
