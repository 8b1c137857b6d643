/*
 * Holds the int identifier of a single XML resource as a public static field.
 */
package com.quavivel.android.sdk.platform.impl;

public final class R$xml {
    private R$xml() {}

    public static int jolifilepath = 2132148234;
}
