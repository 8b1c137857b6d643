/*
 * Immutable wrapper around one sync interval with value equality. It exposes no getter, so the
 * value is reachable only through toString.
 */
package app.remoteconfig;

public final class RemoteRttConfig {
    private final long syncInterval;

    public RemoteRttConfig(long syncInterval) {
        this.syncInterval = syncInterval;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RemoteRttConfig)) return false;
        RemoteRttConfig that = (RemoteRttConfig) other;
        // Equal only when the intervals match.
        return this.syncInterval == that.syncInterval;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(this.syncInterval);
    }

    @Override
    public String toString() {
        return "RemoteRttConfig(syncInterval=" + this.syncInterval + ")";
    }
}
