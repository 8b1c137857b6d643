/*
 * Holds the int identifiers of drawable resources, one public static field per resource name.
 * Callers read a field and hand the int to the platform's resource APIs; nothing here loads or
 * checks a resource. Fields are listed in name order and, as written, their values rise in that
 * same order with no value repeated.
 */
package com.quavivel.android.sdk.platform.impl;

/**
 * The fields are static but not final, so any code can reassign them, reads are not folded into
 * callers as compile-time constants, and they cannot serve as case labels in a switch.
 */
public final class R$drawable {
    /**
     * Never called; it exists only so that no instance can be made.
     */
    private R$drawable() {}

    /**
     * The only entry whose name starts with joli_ rather than jolisdk_, so a search on the
     * jolisdk_ prefix will not find it.
     */
    public static int joli_logo = 2131231398;
    public static int jolisdk_bg_input_dark = 2131231401;
    /**
     * bottom_to_top_gradient and top_to_bottom_gradient are two separate fields, listed far apart
     * because name order places them under b and t.
     */
    public static int jolisdk_bottom_to_top_gradient = 2131231402;
    public static int jolisdk_container_back = 2131231403;
    public static int jolisdk_d = 2131231404;
    public static int jolisdk_def_loading = 2131231405;
    public static int jolisdk_default_bg = 2131231406;
    public static int jolisdk_default_bg_hor = 2131231407;
    public static int jolisdk_dialog_bg = 2131231408;
    public static int jolisdk_dialog_btn_bg = 2131231409;
    /**
     * The two drama_episodes entries, lock and vip, are fields of their own, distinct from ic_lock
     * further down.
     */
    public static int jolisdk_drama_episodes_lock = 2131231410;
    public static int jolisdk_drama_episodes_vip = 2131231411;
    public static int jolisdk_drama_tag_background = 2131231412;
    public static int jolisdk_game_bottom_logo = 2131231413;
    public static int jolisdk_game_exit_btn = 2131231414;
    public static int jolisdk_game_exit_btn_bg = 2131231415;
    public static int jolisdk_gem_icon = 2131231416;
    /**
     * Eighteen consecutive entries carry the ic_ infix; several come as paired names, such as
     * fav_saved and fav_unsaved or player_pause and player_play, each pair being two separate
     * ints.
     */
    public static int jolisdk_ic_arrow_down = 2131231417;
    public static int jolisdk_ic_close_dark = 2131231418;
    /**
     * Dark and white variants of the close icon are distinct fields, so choosing between them is
     * up to the code that reads them.
     */
    public static int jolisdk_ic_close_white = 2131231419;
    public static int jolisdk_ic_enter_dark = 2131231420;
    public static int jolisdk_ic_episodes = 2131231421;
    public static int jolisdk_ic_fav_saved = 2131231422;
    public static int jolisdk_ic_fav_unsaved = 2131231423;
    public static int jolisdk_ic_lock = 2131231424;
    public static int jolisdk_ic_member = 2131231425;
    public static int jolisdk_ic_menu_arrow_left = 2131231426;
    public static int jolisdk_ic_menu_info = 2131231427;
    public static int jolisdk_ic_menu_open = 2131231428;
    public static int jolisdk_ic_more_dark = 2131231429;
    public static int jolisdk_ic_player_pause = 2131231430;
    public static int jolisdk_ic_player_play = 2131231431;
    public static int jolisdk_ic_prev_dark = 2131231432;
    public static int jolisdk_ic_share = 2131231433;
    public static int jolisdk_ic_titlebar_back = 2131231434;
    public static int jolisdk_joli_coin_icon = 2131231435;
    public static int jolisdk_login_head_bg = 2131231436;
    public static int jolisdk_login_logo = 2131231437;
    public static int jolisdk_logo_banner_small = 2131231438;
    /**
     * Forty-three numbered entries with suffixes 00 to 42, zero-padded to two digits so name order
     * matches numeric order; as written, each value is one more than the one before, so 00 and 42
     * differ by 42.
     */
    public static int jolisdk_pendant_00 = 2131231439;
    public static int jolisdk_pendant_01 = 2131231440;
    public static int jolisdk_pendant_02 = 2131231441;
    public static int jolisdk_pendant_03 = 2131231442;
    public static int jolisdk_pendant_04 = 2131231443;
    public static int jolisdk_pendant_05 = 2131231444;
    public static int jolisdk_pendant_06 = 2131231445;
    public static int jolisdk_pendant_07 = 2131231446;
    public static int jolisdk_pendant_08 = 2131231447;
    public static int jolisdk_pendant_09 = 2131231448;
    public static int jolisdk_pendant_10 = 2131231449;
    public static int jolisdk_pendant_11 = 2131231450;
    public static int jolisdk_pendant_12 = 2131231451;
    public static int jolisdk_pendant_13 = 2131231452;
    public static int jolisdk_pendant_14 = 2131231453;
    public static int jolisdk_pendant_15 = 2131231454;
    public static int jolisdk_pendant_16 = 2131231455;
    public static int jolisdk_pendant_17 = 2131231456;
    public static int jolisdk_pendant_18 = 2131231457;
    public static int jolisdk_pendant_19 = 2131231458;
    public static int jolisdk_pendant_20 = 2131231459;
    public static int jolisdk_pendant_21 = 2131231460;
    public static int jolisdk_pendant_22 = 2131231461;
    public static int jolisdk_pendant_23 = 2131231462;
    public static int jolisdk_pendant_24 = 2131231463;
    public static int jolisdk_pendant_25 = 2131231464;
    public static int jolisdk_pendant_26 = 2131231465;
    public static int jolisdk_pendant_27 = 2131231466;
    public static int jolisdk_pendant_28 = 2131231467;
    public static int jolisdk_pendant_29 = 2131231468;
    public static int jolisdk_pendant_30 = 2131231469;
    public static int jolisdk_pendant_31 = 2131231470;
    public static int jolisdk_pendant_32 = 2131231471;
    public static int jolisdk_pendant_33 = 2131231472;
    public static int jolisdk_pendant_34 = 2131231473;
    public static int jolisdk_pendant_35 = 2131231474;
    public static int jolisdk_pendant_36 = 2131231475;
    public static int jolisdk_pendant_37 = 2131231476;
    public static int jolisdk_pendant_38 = 2131231477;
    public static int jolisdk_pendant_39 = 2131231478;
    public static int jolisdk_pendant_40 = 2131231479;
    public static int jolisdk_pendant_41 = 2131231480;
    public static int jolisdk_pendant_42 = 2131231481;
    /**
     * These three sort after the numbered entries because a letter follows the underscore where
     * the numbered ones have a digit.
     */
    public static int jolisdk_pendant_animation = 2131231482;
    public static int jolisdk_pendant_progress_drawable = 2131231483;
    public static int jolisdk_pendant_solid_circle_bg = 2131231484;
    /**
     * Ten entries share the jolisdk_player_settings_ prefix and sit together, their values running
     * one after another from close to speed_selector.
     */
    public static int jolisdk_player_settings_close = 2131231485;
    public static int jolisdk_player_settings_high_quality = 2131231486;
    public static int jolisdk_player_settings_quality_selector = 2131231487;
    public static int jolisdk_player_settings_radio_bg = 2131231488;
    public static int jolisdk_player_settings_radio_selected = 2131231489;
    public static int jolisdk_player_settings_report = 2131231490;
    public static int jolisdk_player_settings_speed = 2131231491;
    public static int jolisdk_player_settings_speed_arrow_right = 2131231492;
    public static int jolisdk_player_settings_speed_closed_caption_off = 2131231493;
    public static int jolisdk_player_settings_speed_selector = 2131231494;
    public static int jolisdk_playing_animation = 2131231495;
    /**
     * Sixty-three entries with even three-digit suffixes from 000 to 124; values still rise by one
     * per field, so _010 is the sixth field and holds the first value plus 5, that is the first
     * value plus half the suffix, not plus the suffix.
     */
    public static int jolisdk_playing_indicator_000 = 2131231496;
    public static int jolisdk_playing_indicator_002 = 2131231497;
    public static int jolisdk_playing_indicator_004 = 2131231498;
    public static int jolisdk_playing_indicator_006 = 2131231499;
    public static int jolisdk_playing_indicator_008 = 2131231500;
    public static int jolisdk_playing_indicator_010 = 2131231501;
    public static int jolisdk_playing_indicator_012 = 2131231502;
    public static int jolisdk_playing_indicator_014 = 2131231503;
    public static int jolisdk_playing_indicator_016 = 2131231504;
    public static int jolisdk_playing_indicator_018 = 2131231505;
    public static int jolisdk_playing_indicator_020 = 2131231506;
    public static int jolisdk_playing_indicator_022 = 2131231507;
    public static int jolisdk_playing_indicator_024 = 2131231508;
    public static int jolisdk_playing_indicator_026 = 2131231509;
    public static int jolisdk_playing_indicator_028 = 2131231510;
    public static int jolisdk_playing_indicator_030 = 2131231511;
    public static int jolisdk_playing_indicator_032 = 2131231512;
    public static int jolisdk_playing_indicator_034 = 2131231513;
    public static int jolisdk_playing_indicator_036 = 2131231514;
    public static int jolisdk_playing_indicator_038 = 2131231515;
    public static int jolisdk_playing_indicator_040 = 2131231516;
    public static int jolisdk_playing_indicator_042 = 2131231517;
    public static int jolisdk_playing_indicator_044 = 2131231518;
    public static int jolisdk_playing_indicator_046 = 2131231519;
    public static int jolisdk_playing_indicator_048 = 2131231520;
    public static int jolisdk_playing_indicator_050 = 2131231521;
    public static int jolisdk_playing_indicator_052 = 2131231522;
    public static int jolisdk_playing_indicator_054 = 2131231523;
    public static int jolisdk_playing_indicator_056 = 2131231524;
    public static int jolisdk_playing_indicator_058 = 2131231525;
    public static int jolisdk_playing_indicator_060 = 2131231526;
    public static int jolisdk_playing_indicator_062 = 2131231527;
    public static int jolisdk_playing_indicator_064 = 2131231528;
    public static int jolisdk_playing_indicator_066 = 2131231529;
    public static int jolisdk_playing_indicator_068 = 2131231530;
    public static int jolisdk_playing_indicator_070 = 2131231531;
    public static int jolisdk_playing_indicator_072 = 2131231532;
    public static int jolisdk_playing_indicator_074 = 2131231533;
    public static int jolisdk_playing_indicator_076 = 2131231534;
    public static int jolisdk_playing_indicator_078 = 2131231535;
    public static int jolisdk_playing_indicator_080 = 2131231536;
    public static int jolisdk_playing_indicator_082 = 2131231537;
    public static int jolisdk_playing_indicator_084 = 2131231538;
    public static int jolisdk_playing_indicator_086 = 2131231539;
    public static int jolisdk_playing_indicator_088 = 2131231540;
    public static int jolisdk_playing_indicator_090 = 2131231541;
    public static int jolisdk_playing_indicator_092 = 2131231542;
    public static int jolisdk_playing_indicator_094 = 2131231543;
    public static int jolisdk_playing_indicator_096 = 2131231544;
    public static int jolisdk_playing_indicator_098 = 2131231545;
    public static int jolisdk_playing_indicator_100 = 2131231546;
    public static int jolisdk_playing_indicator_102 = 2131231547;
    public static int jolisdk_playing_indicator_104 = 2131231548;
    public static int jolisdk_playing_indicator_106 = 2131231549;
    public static int jolisdk_playing_indicator_108 = 2131231550;
    public static int jolisdk_playing_indicator_110 = 2131231551;
    public static int jolisdk_playing_indicator_112 = 2131231552;
    public static int jolisdk_playing_indicator_114 = 2131231553;
    public static int jolisdk_playing_indicator_116 = 2131231554;
    public static int jolisdk_playing_indicator_118 = 2131231555;
    public static int jolisdk_playing_indicator_120 = 2131231556;
    public static int jolisdk_playing_indicator_122 = 2131231557;
    public static int jolisdk_playing_indicator_124 = 2131231558;
    public static int jolisdk_rounded_button = 2131231559;
    public static int jolisdk_rounded_button_not_recomend = 2131231560;
    public static int jolisdk_rounded_rect_background = 2131231561;
    public static int jolisdk_rounded_rect_no_border_background = 2131231562;
    public static int jolisdk_shape_transparent_button_bordered = 2131231563;
    public static int jolisdk_top_rounded_corner_bg = 2131231564;
    public static int jolisdk_top_to_bottom_gradient = 2131231565;
    /**
     * The suffix number is not an offset here: _4 holds the value just after _2.
     */
    public static int mini_app_loading_1 = 2131231592;
    public static int mini_app_loading_2 = 2131231593;
    public static int mini_app_loading_4 = 2131231594;
    /**
     * The only name starting with purple_, which is why it sorts last.
     */
    public static int purple_rounded_button = 2131231691;
}
