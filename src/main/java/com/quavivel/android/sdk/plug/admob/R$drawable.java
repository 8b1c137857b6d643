/*
 * Holds Android resource identifiers for this package's two drawable resources.
 */
package com.quavivel.android.sdk.plug.admob;

public final class R$drawable {
    public static int jolisdk_ad_cta_button_background = 2131231399;
    public static int jolisdk_ad_info_background = 2131231400;

    private R$drawable() {
    }
}
