/*
 * Immutable pair of an integer log level and a logging flag. Equality and hashing use both fields.
 */
package app.remoteconfig;

public final class RemoteLogConfig {
    private final int logLevel;
    private final boolean loggingEnabled;

    public RemoteLogConfig(int logLevel, boolean loggingEnabled) {
        this.logLevel = logLevel;
        this.loggingEnabled = loggingEnabled;
    }

    /**
     * Returned as stored; no range check is made here.
     */
    public final int getLogLevel() {
        return this.logLevel;
    }

    public final boolean isLoggingEnabled() {
        return this.loggingEnabled;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RemoteLogConfig)) return false;
        RemoteLogConfig that = (RemoteLogConfig) other;
        // Equal only when both the level and the flag match.
        if (this.logLevel != that.logLevel) return false;
        return this.loggingEnabled == that.loggingEnabled;
    }

    @Override
    public int hashCode() {
        // Combines both fields with the 31 multiplier, consistent with equals.
        int result = Integer.hashCode(this.logLevel);
        result = 31 * result + Boolean.hashCode(this.loggingEnabled);
        return result;
    }

    @Override
    public String toString() {
        return "RemoteLogConfig(logLevel=" + this.logLevel + ", isLoggingEnabled=" + this.loggingEnabled + ")";
    }
}
