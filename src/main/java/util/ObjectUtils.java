package util;

public abstract class ObjectUtils {
    public static String toStringOrNull(Object obj) {
        // A null argument gives the literal string "null".
        return toStringOrDefault(obj, "null");
    }

    public static String toStringOrDefault(Object obj, String str) {
        return obj != null ? obj.toString() : str;
    }
}
