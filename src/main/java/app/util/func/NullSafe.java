/*
 * Calls a supplier only when it is non-null, returning null otherwise. It also shares one supplier
 * whose get always returns null.
 */
package app.util.func;

import java.util.function.Supplier;

public abstract class NullSafe {
    private static Supplier nullSupplier = () -> nullValue();

    public static Object getOrNull(final Supplier supplier) {
        Object value;
        // The assignment inside the condition sets value to null before comparing, so a null
        // supplier returns null without get being called.
        if ((value = null) == supplier) {
            value = null;
        }
        else {
            value = supplier.get();
        }
        return value;
    }

    private static Object nullValue() {
        return null;
    }

    public static Supplier getNullSupplier() {
        return NullSafe.nullSupplier;
    }
}
