package drama.event;

/**
 * One video quality choice of the drama player (value such as "AUTO" or "720P", and the label the
 * settings panel shows). The listener holder keeps the current one.
 */
public class ItemUpdate {
    private final String value;
    private final String label;

    public ItemUpdate(String value, String label) {
        this.value = value;
        this.label = label;
    }

    /** The default quality: automatic. */
    public static ItemUpdate create() {
        return new ItemUpdate("AUTO", "Auto");
    }

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
