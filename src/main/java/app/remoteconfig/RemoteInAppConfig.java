/*
 * Immutable wrapper around one stats flag that compares by value, so two instances with the same
 * flag are equal and hash alike.
 */
package app.remoteconfig;

public final class RemoteInAppConfig {
    private final boolean statsEnabled;

    public RemoteInAppConfig(boolean statsEnabled) {
        this.statsEnabled = statsEnabled;
    }

    public final boolean isStatsEnabled() {
        return this.statsEnabled;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RemoteInAppConfig)) return false;
        RemoteInAppConfig that = (RemoteInAppConfig) other;
        // Value equality on the one flag.
        return this.statsEnabled == that.statsEnabled;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(this.statsEnabled);
    }

    @Override
    public String toString() {
        return "RemoteInAppConfig(isStatsEnabled=" + this.statsEnabled + ")";
    }
}
