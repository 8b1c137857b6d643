/*
 * Holds Android resource identifiers for view IDs; the fields are static ints, and the private
 * constructor below prevents creating instances.
 */
package com.lib.webview;

public final class R$id {
    public static int bt_retry = 2131362094;
    public static int fl_web_container = 2131362590;
    public static int ivError = 2131362864;
    public static int progress_bar = 2131363443;
    public static int root_view = 2131363602;
    public static int tvContent = 2131364023;
    public static int tvTitle = 2131364103;

    private R$id() {
    }
}
