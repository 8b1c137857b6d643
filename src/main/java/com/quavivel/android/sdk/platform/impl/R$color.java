/*
 * Holds int identifiers for three color resources as public static fields.
 */
package com.quavivel.android.sdk.platform.impl;

public final class R$color {
    private R$color() {}

    public static int black = 2131099702;
    public static int transparent = 2131100715;
    public static int white = 2131100735;
}
