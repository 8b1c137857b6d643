/*
 * Holds one replaceable value; writes lock on the holder, but reads return the field without
 * taking that lock.
 */
package app.sync;

import kotlin.Unit;

public final class SynchronizedHolder {
    private Object value;

    public SynchronizedHolder(Object value) {
        this.value = value;
    }

    public final Object getValue() {
        return this.value;
    }

    public final void setValue(Object value) {
        synchronized(this) {
            this.value = value;
            Unit unit = Unit.INSTANCE;
        }
    }
}
