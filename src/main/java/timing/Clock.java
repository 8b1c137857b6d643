package timing;

import android.os.SystemClock;

/**
 * A stopwatch: counts the time it runs, between start and stop, over any number of runs, until
 * reset. Starting a running clock or stopping a stopped one changes nothing.
 */
public class Clock {
    private long accumulated;
    private long startedAt = -1;

    public static Clock get() {
        return new Clock();
    }

    public synchronized void start() {
        if (startedAt < 0) {
            startedAt = SystemClock.elapsedRealtime();
        }
    }

    public synchronized void stop() {
        if (startedAt >= 0) {
            accumulated += SystemClock.elapsedRealtime() - startedAt;
            startedAt = -1;
        }
    }

    /** Back to zero, stopped. */
    public synchronized void reset() {
        accumulated = 0;
        startedAt = -1;
    }

    public synchronized long elapsedMillis() {
        return accumulated + (startedAt >= 0 ? SystemClock.elapsedRealtime() - startedAt : 0);
    }
}
