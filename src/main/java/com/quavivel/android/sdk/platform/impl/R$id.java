/*
 * Holds the int identifiers of view ids, one public static field per id name, for lookups such as
 * findViewById. As with the other tables in this package, the fields are non-final statics listed
 * by name with rising values.
 */
package com.quavivel.android.sdk.platform.impl;

public final class R$id {
    private R$id() {}

    /**
     * Name order groups by leading word, so the btn_unlock ids sit near the top while
     * tv_unlock_message is at the very end.
     */
    public static int bottom_content_container = 2131362061;
    public static int bottom_frame_layout = 2131362062;
    public static int bottom_logo = 2131362064;
    public static int btn_unlock = 2131362126;
    public static int btn_unlock_watch = 2131362127;
    public static int close_btn = 2131362284;
    public static int container = 2131362324;
    public static int cover_image = 2131362342;
    public static int desc_tv = 2131362403;
    public static int description_relative_layout = 2131362405;
    public static int description_text = 2131362406;
    public static int dot_loading_wrapper = 2131362431;
    /**
     * Eight episode_ ids; the scrollview and container ids come as content and tabs pairs, each a
     * separate field.
     */
    public static int episode_content_container = 2131362479;
    public static int episode_content_scrollview = 2131362480;
    public static int episode_ep_txt1 = 2131362481;
    public static int episode_ep_txt2 = 2131362482;
    public static int episode_tabs_container = 2131362483;
    public static int episode_tabs_scrollview = 2131362484;
    public static int episode_text = 2131362485;
    public static int episode_title_tv = 2131362486;
    public static int error_info_txt = 2131362490;
    public static int error_retry_btn = 2131362492;
    public static int expand_text = 2131362530;
    public static int game_context_text = 2131362621;
    public static int game_icon = 2131362622;
    public static int game_loading_failed = 2131362623;
    public static int game_name = 2131362624;
    public static int games_container = 2131362625;
    public static int header_back_btn = 2131362669;
    public static int header_content = 2131362670;
    public static int header_right_btn = 2131362671;
    public static int image_view_coin = 2131362769;
    /**
     * Four ids for title, message and the two buttons, all under the jolisdk_dialog_ prefix.
     */
    public static int jolisdk_dialog_cancel_button = 2131363020;
    public static int jolisdk_dialog_message = 2131363021;
    public static int jolisdk_dialog_ok_button = 2131363022;
    public static int jolisdk_dialog_title = 2131363023;
    public static int logo = 2131363174;
    public static int logo_banner = 2131363175;
    public static int main_settings_view = 2131363186;
    public static int pendant_coin_anim = 2131363407;
    public static int playing_indicator_img = 2131363416;
    public static int progress_bar_countdown = 2131363444;
    public static int progress_label_end = 2131363448;
    public static int progress_label_start = 2131363449;
    public static int progress_view = 2131363450;
    /**
     * The quality_ and speed_ ids share the suffixes close_button, item_text, options_container,
     * options_title and options_view; quality_ also has arrow_icon.
     */
    public static int quality_arrow_icon = 2131363468;
    public static int quality_close_button = 2131363469;
    public static int quality_item_text = 2131363470;
    public static int quality_options_container = 2131363471;
    public static int quality_options_title = 2131363472;
    public static int quality_options_view = 2131363473;
    public static int recommendation_layout_container = 2131363488;
    public static int recommendation_subtitle = 2131363489;
    public static int recommendation_title = 2131363490;
    public static int retry_button = 2131363578;
    public static int right_bar_bizview_container = 2131363585;
    public static int right_content_container = 2131363586;
    /**
     * Nine setting_ ids form three label, layout and text triples, for quality, speed and
     * subtitles in that name order.
     */
    public static int setting_quality_label = 2131363702;
    public static int setting_quality_layout = 2131363703;
    public static int setting_quality_text = 2131363704;
    public static int setting_speed_label = 2131363705;
    public static int setting_speed_layout = 2131363706;
    public static int setting_speed_text = 2131363707;
    public static int setting_subtitles_label = 2131363708;
    public static int setting_subtitles_layout = 2131363709;
    public static int setting_subtitles_text = 2131363710;
    public static int speed_close_button = 2131363750;
    public static int speed_item_text = 2131363751;
    public static int speed_options_container = 2131363752;
    public static int speed_options_title = 2131363753;
    public static int speed_options_view = 2131363754;
    /**
     * status_icon and status_icon_vip are separate ids with adjacent values.
     */
    public static int status_icon = 2131363793;
    public static int status_icon_vip = 2131363794;
    /**
     * This group mixes prefixes: subtitle_options_container, subtitle_selection_icon and
     * subtitle_text are singular while the other four use subtitles_, so a search on either
     * spelling alone finds only part of it.
     */
    public static int subtitle_options_container = 2131363813;
    public static int subtitle_selection_icon = 2131363814;
    public static int subtitle_text = 2131363815;
    public static int subtitles_arrow_icon = 2131363816;
    public static int subtitles_close_button = 2131363817;
    public static int subtitles_options_title = 2131363818;
    public static int subtitles_options_view = 2131363819;
    public static int tags_layout = 2131363859;
    public static int text_view_label = 2131363923;
    /**
     * title_text and title_tv are distinct ids despite sharing the title_ start.
     */
    public static int title_container = 2131363939;
    public static int title_text = 2131363941;
    public static int title_tv = 2131363943;
    public static int total_episodes_text = 2131363971;
    public static int tv_unlock_message = 2131364348;
}
