/*
 * Holds Android resource identifiers for this package's drawables; code reads these static ints to
 * reference each drawable.
 */
package com.lib.webview;

public final class R$drawable {
    public static int ripple_btn_secondary = 2131231716;
    public static int ripple_button_secondary = 2131231717;
    public static int selector_button_secondary_bg = 2131231728;
    public static int shape_button_secondary_disable = 2131231758;
    public static int webview_progress_bar = 2131232077;

    private R$drawable() {
    }
}
