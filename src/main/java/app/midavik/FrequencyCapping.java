/*
 * Immutable value holding a flag and two long limits for capping frequency, with equality, hashing
 * and text built from all three fields.
 */
package app.midavik;

public final class FrequencyCapping {
    private final boolean ignoreGlobalDelay;
    private final long maxCount;
    private final long minimumDelay;

    public FrequencyCapping(boolean ignoreGlobalDelay, long maxCount, long minimumDelay) {
        this.ignoreGlobalDelay = ignoreGlobalDelay;
        this.maxCount = maxCount;
        this.minimumDelay = minimumDelay;
    }

    public final boolean isIgnoreGlobalDelay() {
        return this.ignoreGlobalDelay;
    }

    public final long getMaxCount() {
        return this.maxCount;
    }

    public final long getMinimumDelay() {
        return this.minimumDelay;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FrequencyCapping)) return false;
        FrequencyCapping that = (FrequencyCapping) other;
        // Two instances are equal only when all three fields match.
        if (this.ignoreGlobalDelay != that.ignoreGlobalDelay) return false;
        if (this.maxCount != that.maxCount) return false;
        return this.minimumDelay == that.minimumDelay;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier hash over the same three fields equals compares, so equal
        // instances hash alike.
        int result = Boolean.hashCode(this.ignoreGlobalDelay);
        result = 31 * result + Long.hashCode(this.maxCount);
        result = 31 * result + Long.hashCode(this.minimumDelay);
        return result;
    }

    @Override
    public String toString() {
        return "FrequencyCapping(ignoreGlobalDelay=" + this.ignoreGlobalDelay + ", maxCount=" + this.maxCount + ", minimumDelay=" + this.minimumDelay + ")";
    }
}
