/*
 * Maps image resource names to integer IDs in the mipmap resource type, type byte 0x10, so UI code
 * can pass a single int where Android expects a drawable reference. Names are sorted
 * alphabetically, and the entry index in the low 16 bits rises with them, from
 * bg_default_background at 0x0000 to splash_logo_xxhdpi at 0x0046. A field holds only the ID, and
 * the image is fetched later through Android's resource APIs.
 */
package com.briretia.payment.v1;

public final class R$mipmap {
    public static int bg_default_background = 0x7f100000;
    public static int bg_home_cover = 0x7f100001;
    public static int bg_home_searchbox = 0x7f100002;
    public static int bg_homepage_tags = 0x7f100003;

    public static int bg_scan_light = 0x7f100004;
    public static int bt_camera = 0x7f100005;
    public static int home_logo_bg = 0x7f100007;
    public static int ic_arrow1 = 0x7f100008;
    public static int ic_bar_faq = 0x7f100009;
    public static int ic_bills_pending = 0x7f10000a;
    public static int ic_browser_closed = 0x7f10000b;
    public static int ic_cards_list_disable = 0x7f10000c;

    public static int ic_cards_list_selected = 0x7f10000d;
    public static int ic_cards_list_unselected = 0x7f10000e;
    public static int ic_close = 0x7f10000f;
    public static int ic_copy_link = 0x7f100010;
    public static int ic_disconnect = 0x7f100011;
    public static int ic_error_homepage = 0x7f100012;
    public static int ic_facebook = 0x7f100013;
    public static int ic_home_credit_getmeready = 0x7f100015;

    public static int ic_home_information_getmeready = 0x7f100016;
    public static int ic_home_logo = 0x7f100017;
    public static int ic_home_schedule_line_normal = 0x7f100018;
    public static int ic_home_schedule_selected = 0x7f100019;
    public static int ic_home_schedule_unselected = 0x7f10001a;
    public static int ic_instar_pay = 0x7f10001b;
    public static int ic_instore = 0x7f10001c;
    /**
     * ic_launcher and ic_launcher_round get IDs that differ by one, 0x7f10001d and 0x7f10001e,
     * because they are adjacent in name order.
     */
    public static int ic_launcher = 0x7f10001d;
    public static int ic_launcher_round = 0x7f10001e;
    public static int ic_listview_arrow = 0x7f10001f;
    public static int ic_listview_arrow_small = 0x7f100020;
    public static int ic_liveness_selfie_guide = 0x7f100021;
    public static int ic_me_contact = 0x7f100022;
    public static int ic_me_vouchers_for_dialog = 0x7f100023;
    public static int ic_merchant_instore = 0x7f100024;
    public static int ic_messager = 0x7f100025;
    public static int ic_no_camera_permission = 0x7f100026;
    public static int ic_other = 0x7f100027;
    public static int ic_photo_done = 0x7f100028;
    public static int ic_photo_done_small = 0x7f10002a;
    public static int ic_retake = 0x7f10002b;
    public static int ic_scanner = 0x7f10002c;
    public static int ic_shield = 0x7f10002d;
    public static int ic_sms = 0x7f10002e;
    public static int ic_timeline_after = 0x7f10002f;
    public static int ic_timeline_finished = 0x7f100030;
    public static int ic_timeline_present = 0x7f100031;
    public static int ic_viber = 0x7f100032;
    public static int ic_voucher = 0x7f100033;
    public static int ic_warning_big = 0x7f100034;
    public static int ic_whats_app = 0x7f100035;

    public static int informationbg = 0x7f100036;
    /**
     * splash_atome 0x7f100045 breaks down as package 0x7f, type 0x10 and entry 0x0045 (69). IDs
     * must be compared as whole ints, because entry 0x0045 also appears under type 0x01 as
     * stripe_card_widget_progress_fade_in.
     */
    public static int splash_atome = 0x7f100045;
    public static int splash_logo_xxhdpi = 0x7f100046;

    private R$mipmap() {}
}
