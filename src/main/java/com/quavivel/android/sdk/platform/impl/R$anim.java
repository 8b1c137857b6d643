/*
 * Holds int identifiers for two animation resources as public static fields.
 */
package com.quavivel.android.sdk.platform.impl;

public final class R$anim {
    private R$anim() {}

    public static int jolisdk_slide_in_bottom = 2130772001;
    public static int jolisdk_slide_out_bottom = 2130772002;
}
