/*
 * Holds Android resource identifiers for mipmap resources, one per static field.
 */
package com.lib.webview;

public final class R$mipmap {
    public static int ic_launcher = 2131755037;
    public static int ic_launcher_round = 2131755038;

    private R$mipmap() {
    }
}
