/*
 * Returns a BuiltValue from a new SynchronizedEventParam on every call.
 */
package app.sync;

import model.BuiltValue;

public abstract class DefaultProvider {
    public static final BuiltValue provide() {
        return new SynchronizedEventParam().build();
    }
}
