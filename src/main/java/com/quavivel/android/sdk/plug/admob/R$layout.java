/*
 * Holds the Android resource identifier for this package's single layout resource.
 */
package com.quavivel.android.sdk.plug.admob;

public final class R$layout {
    public static int jolisdk_native_ad_container = 2131558789;

    private R$layout() {
    }
}
