/*
 * Immutable single-flag holder that compares by identity, having no equals override.
 */
package app.remoteconfig;

public final class BooleanConfig {
    private final boolean enabled;

    public BooleanConfig(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }
}
