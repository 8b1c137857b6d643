/*
 * Holds int identifiers of layout resources, one public static field per layout name, for use in
 * inflation calls; values rise with name order.
 */
package com.quavivel.android.sdk.platform.impl;

public final class R$layout {
    private R$layout() {}

    public static int jolisdk_dialog_view = 2131558771;
    /**
     * Fourteen entries share the jolisdk_drama_ prefix; the other five start jolisdk_ followed by
     * dialog, episode, loading or view.
     */
    public static int jolisdk_drama_comp_progress_label_ui = 2131558772;
    public static int jolisdk_drama_detail_error_view = 2131558773;
    public static int jolisdk_drama_detail_loading_view = 2131558774;
    public static int jolisdk_drama_episode_anchor_info_view = 2131558775;
    /**
     * The item layouts for the episodes grid, quality, speed and subtitle each have a field of
     * their own.
     */
    public static int jolisdk_drama_episodes_grid_item = 2131558776;
    public static int jolisdk_drama_page_header_ui = 2131558777;
    public static int jolisdk_drama_pendant_layout = 2131558778;
    public static int jolisdk_drama_play_unlock_ui = 2131558779;
    public static int jolisdk_drama_player_settings_panel = 2131558780;
    public static int jolisdk_drama_quality_item = 2131558781;
    public static int jolisdk_drama_rightbar_view = 2131558782;
    public static int jolisdk_drama_speed_item = 2131558783;
    public static int jolisdk_drama_subtitle_item = 2131558784;
    public static int jolisdk_drama_subtitle_view = 2131558785;
    public static int jolisdk_episode_feed_overlay_ui = 2131558786;
    public static int jolisdk_loading_recommend_item = 2131558787;
    public static int jolisdk_loading_view_default = 2131558788;
    public static int jolisdk_view_episode_selection = 2131558790;
}
