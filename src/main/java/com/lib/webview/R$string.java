/*
 * Holds Android resource identifiers for string resources; each static int refers to one string.
 */
package com.lib.webview;

public final class R$string {
    public static int app_name = 2131951844;
    public static int no_internet_toast = 2131954322;
    public static int oh_no = 2131954403;
    public static int try_again = 2131956061;

    private R$string() {
    }
}
