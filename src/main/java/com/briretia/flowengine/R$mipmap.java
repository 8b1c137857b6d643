/*
 * Exposes integer IDs for four image resources as static fields, set once when the class
 * initializes.
 */
package com.briretia.flowengine;

public final class R$mipmap {
    public static int ic_close;
    public static int ic_timeline_after;
    public static int ic_timeline_finished;
    public static int ic_timeline_present;

    /**
     * A private constructor blocks instances, so only the static fields are ever used.
     */
    private R$mipmap() {
    }

    static {
        ic_close = 2131755023;
        ic_timeline_after = 2131755055;
        ic_timeline_finished = 2131755056;
        ic_timeline_present = 2131755057;
    }
}
