/*
 * Immutable pair of a status flag and a cache duration. Equality, hashing and text cover both
 * fields.
 */
package app.remoteconfig;

public final class CrashTrackerConfig {
    private final boolean status;
    private final long cacheDuration;

    public CrashTrackerConfig(boolean status, long cacheDuration) {
        this.status = status;
        this.cacheDuration = cacheDuration;
    }

    /**
     * Returned as stored; the unit is whatever the config source used.
     */
    public final long getCacheDuration() {
        return this.cacheDuration;
    }

    public final boolean getStatus() {
        return this.status;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CrashTrackerConfig)) return false;
        CrashTrackerConfig that = (CrashTrackerConfig) other;
        // Equal only when both the status and the duration match.
        if (this.status != that.status) return false;
        return this.cacheDuration == that.cacheDuration;
    }

    @Override
    public int hashCode() {
        // Combines both fields with the 31 multiplier, consistent with equals.
        int result = Boolean.hashCode(this.status);
        result = 31 * result + Long.hashCode(this.cacheDuration);
        return result;
    }

    @Override
    public String toString() {
        return "CrashTrackerConfig(status=" + this.status + ", cacheDuration=" + this.cacheDuration + ")";
    }
}
