/*
 * Abstract base that holds one value, fixed when the subclass constructs it.
 */
package app.core.holder;

import base.HolderBase;

public abstract class ValueWrapper extends HolderBase {
    final Object value;

    protected ValueWrapper(final Object value) {
        this.value = value;
    }
}
