package drama.event;

/**
 * One playback speed choice of the drama player (e.g. 1.5f shown as "1.5x"). The listener holder
 * keeps the current one.
 */
public class SpeedOption {
    private final float speed;
    private final String label;

    public SpeedOption(float speed, String label) {
        this.speed = speed;
        this.label = label;
    }

    /** The default speed: normal. */
    public static SpeedOption create() {
        return new SpeedOption(1.0f, "1.0x");
    }

    public float getSpeed() {
        return speed;
    }

    public String getLabel() {
        return label;
    }
}
