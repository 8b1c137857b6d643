/*
 * Holds int identifiers of five style resources as public static fields; names keep their mixed
 * case, as in jolisdk_FontWeight600.
 */
package com.quavivel.android.sdk.platform.impl;

public final class R$style {
    private R$style() {}

    public static int QuavivelContainerTheme = 2132017477;
    public static int QuavivelMiniAppTheme = 2132017478;
    public static int WebContainerTheme = 2132018068;
    public static int jolisdk_FontWeight600 = 2132018518;
    public static int jolisdk_JoliActivityAnimation = 2132018519;
}
