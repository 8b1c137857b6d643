/*
 * Returns the 52 ASCII letters, lowercase first, and the ten digits as strings.
 */
package textdiff;

public abstract class CharSets {
    public static String letters() {
        return "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    }
    public static String digits() {
        return "0123456789";
    }
}
