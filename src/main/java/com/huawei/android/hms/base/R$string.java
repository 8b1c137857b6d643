/*
 * Groups six public static int string ids as mutable fields, and the private constructor keeps the
 * class from being instantiated.
 */
package com.huawei.android.hms.base;

/**
 * R string
 *
 */
public final class R$string {
    public static int hms_apk_not_installed_hints = 0x7f13061b;
    public static int hms_bindfaildlg_message = 0x7f13061c;
    public static int hms_bindfaildlg_title = 0x7f13061d;
    public static int hms_confirm = 0x7f13061e;
    public static int hms_is_spoof = 0x7f13061f;
    public static int hms_spoof_hints = 0x7f130620;
    private R$string() {
    }
}
