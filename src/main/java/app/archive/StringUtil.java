/*
 * Null-tolerant string helpers that turn null into the text "null" and cut strings to a maximum
 * length.
 */
package app.archive;

/**
 * 字符串工具方法
 */
public abstract class StringUtil {

    /**
     * 安全地将对象转换为字符串，避免空指针异常
     */
    public static String toSafeString(Object obj) {
        return obj == null ? "null" : obj.toString();
    }

    public static String truncate(String s, int maxLength) {
        if (s == null) {
            return "null";
        }
        return s.length() > maxLength ? s.substring(0, maxLength) : s;
    }
}
