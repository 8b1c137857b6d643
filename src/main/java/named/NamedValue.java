/*
 * Abstract holder of a name fixed at construction and a mutable string value that starts out
 * empty.
 */
package named;

public abstract class NamedValue {
    private String name;
    private String value = "";

    public NamedValue(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
