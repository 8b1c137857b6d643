package analytics2;

import android.os.SystemClock;

/**
 * Accumulates time over start/pause cycles. All state access is synchronized.
 */
public final class DurationMeter {

    /*
     * DurationMeter
     * Tracks total accumulated time across multiple start/pause cycles.
     *
     */

    private long accumulatedMs = 0;

    /* Current start timestamp (elapsedRealtime), -1 if not running */

    private long startedAt = -1;

    /**
     * Stays true after pause. Only toString reports it.
     */
    private boolean started = false;

    /*
     * Returns total elapsed time in milliseconds.
     * If currently running, includes the current segment time.
     */
    public synchronized long getElapsedMs() {
        long total = accumulatedMs;
        if (startedAt != -1) {
            long current = SystemClock.elapsedRealtime() - startedAt;
            // Zero or negative segments add nothing.
            if (current > 0) {
                total += current;
            }
        }
        return total;
    }

    /*
     * Returns total elapsed time in seconds (rounded down).
     */
    public long getElapsedSeconds() {
        // Truncates, so 2999 ms gives 2.
        return getElapsedMs() / 1000;
    }

    /*
     * Returns whether timer is currently running.
     */
    public synchronized boolean isRunning() {
        return startedAt != -1;
    }

    /*
     * Pauses the timer (accumulates current segment).
     * Safe to call multiple times or when not running.
     */
    public synchronized void pause() {
        if (startedAt != -1) {
            long current = SystemClock.elapsedRealtime() - startedAt;
            if (current > 0) {
                accumulatedMs += current;
            }
            startedAt = -1;
        }
    }

    /*
     * Starts or resumes the timer (no-op if already running).
     */
    public synchronized void start() {
        // A second start keeps the original segment start.
        if (startedAt == -1) {
            startedAt = SystemClock.elapsedRealtime();
        }
        started = true;
    }

    /*
     * Resets accumulated time and starts fresh from zero.
     */
    public synchronized void restart() {
        accumulatedMs = 0;
        // Drops the current segment and runs from zero, even when paused.
        startedAt = SystemClock.elapsedRealtime();
        started = true;
    }

    @Override
    public synchronized String toString() {
        return "TimeMeter{" +
            "elapsedMs=" + getElapsedMs() +
            ", running=" + isRunning() +
            ", started=" + started + "}";
    }
}
