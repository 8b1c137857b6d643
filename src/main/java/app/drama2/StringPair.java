/*
 * Holds two strings set once in the constructor; first() and getSecond() return them unchanged,
 * and either may be null.
 */
package app.drama2;

/**
 * Simple pair of strings.
 */
public class StringPair {
    private String first;
    private String second;

    public StringPair(String f, String s) {
        this.first = f;
        this.second = s;
    }

    public String first() { return first; }

    public String getSecond() { return second; }
}
