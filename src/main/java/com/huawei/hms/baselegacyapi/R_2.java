/*
 * Gathers int ids into nested holders for layout, style, string, color and id_2, each with a
 * private constructor so only the static fields are used. The style, string and id_2 values equal
 * those in R$style, R$string and R$id, so a change on one side should be mirrored on the other.
 */
package com.huawei.hms.baselegacyapi;

/**
 * Resource ids
 */
public final class R_2 {
    private R_2() {
    }

    /**
     * layout
     */
    public static final class layout {
        public static int activity_endisable_service = 0x7f0d004f;

        private layout() {
        }
    }

    /**
     * style
     */
    public static final class style {
        public static int Base_Translucent = 0x7f14012f;

        private style() {
        }
    }

    /**
     * string
     */
    public static final class string {
        public static int hms_apk_not_installed_hints = 0x7f13061b;
        public static int hms_bindfaildlg_message = 0x7f13061c;
        public static int hms_bindfaildlg_title = 0x7f13061d;
        public static int hms_confirm = 0x7f13061e;
        public static int hms_is_spoof = 0x7f13061f;
        public static int hms_spoof_hints = 0x7f130620;

        private string() {
        }
    }

    /**
     * color
     */
    public static final class color {
        /**
         * Like the layout id, these color ids have no counterpart in the R$ holder classes.
         */
        public static int emui_color_gray_1 = 0x7f0600b4;
        public static int emui_color_gray_10 = 0x7f0600b5;
        public static int emui_color_gray_7 = 0x7f0600b6;

        private color() {
        }
    }

    /**
     * id
     */
    public static final class id_2 {
        public static int enable_service_text = 0x7f0a02a5;

        private id_2() {
        }
    }
}
