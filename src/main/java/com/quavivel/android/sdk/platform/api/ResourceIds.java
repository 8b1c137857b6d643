/*
 * Holder class that cannot be instantiated and has no other members.
 */
package com.quavivel.android.sdk.platform.api;

public final class ResourceIds {
    private ResourceIds() {
    }
}
