/*
 * Immutable wrapper around one gzip flag that compares by value, so equal flags give equal
 * instances and hash codes.
 */
package app.remoteconfig;

public final class RemoteNetworkConfig {
    private final boolean gzipEnabled;

    public RemoteNetworkConfig(boolean gzipEnabled) {
        this.gzipEnabled = gzipEnabled;
    }

    public final boolean isGzipEnabled() {
        return this.gzipEnabled;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RemoteNetworkConfig)) return false;
        RemoteNetworkConfig that = (RemoteNetworkConfig) other;
        // Value equality on the one flag.
        return this.gzipEnabled == that.gzipEnabled;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(this.gzipEnabled);
    }

    @Override
    public String toString() {
        return "RemoteNetworkConfig(isGzipEnabled=" + this.gzipEnabled + ")";
    }
}
