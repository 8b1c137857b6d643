/*
 * Holds the Android resource identifier for this package's single style resource.
 */
package com.lib.webview;

public final class R$style {
    public static int ButtonSecondary = 2132017460;

    private R$style() {
    }
}
