/*
 * Holds Android resource identifiers for view IDs in this package. The values are plain static
 * ints that code reads directly, and the private constructor stops the class from being
 * instantiated.
 */
package com.quavivel.android.sdk.plug.admob;

public final class R$id {
    public static int ad_body = 2131361907;
    public static int ad_choices_container = 2131361908;
    public static int ad_content_container = 2131361909;
    public static int ad_cta = 2131361910;
    public static int ad_headline = 2131361911;
    public static int ad_icon = 2131361912;
    public static int ad_media = 2131361913;
    public static int native_ad_view = 2131363288;

    private R$id() {
    }
}
