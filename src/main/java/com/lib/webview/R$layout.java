/*
 * Holds Android resource identifiers for this package's two layout resources.
 */
package com.lib.webview;

public final class R$layout {
    public static int layout_error_view = 2131558835;
    public static int layout_webview_wapper = 2131558931;

    private R$layout() {
    }
}
