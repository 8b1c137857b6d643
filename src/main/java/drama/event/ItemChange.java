package drama.event;

/**
 * One subtitle choice of the drama player: a language id and its display name ("OFF" turns
 * subtitles off). The listener holder keeps the current one.
 */
public class ItemChange {
    private final String id;
    private final String name;

    public ItemChange(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /** The default subtitle choice: off. */
    public static ItemChange create() {
        return new ItemChange("OFF", "Off");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
