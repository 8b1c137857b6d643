/*
 * Holds the single Base_Translucent int id in a class that cannot be instantiated.
 */
package com.huawei.android.hms.base;

/**
 * R style
 *
 */
public final class R$style {
    public static int Base_Translucent = 0x7f14012f;
    private R$style() {
    }
}
