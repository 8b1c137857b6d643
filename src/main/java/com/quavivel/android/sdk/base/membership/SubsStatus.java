/*
 * Declares four constants; their declaration order fixes the ordinals 0 to 3, with ACTIVE at 0 and
 * EXPIRED at 3.
 */
package com.quavivel.android.sdk.base.membership;

public enum SubsStatus {
    ACTIVE,
    CANCELED,
    IN_GRACE,
    EXPIRED
}
