/*
 * Holds integer identifiers for boolean resources, one public static field per entry, all sharing
 * the 0x7f05 prefix and rising in field order. Each field names a resource rather than holding
 * true or false, so the boolean itself has to be looked up by this id at run time.
 */
package com.briretia.core;

public final class R$bool {
    /**
     * Like every field here, this one is static but not final. It is therefore not a compile-time
     * constant and cannot label a switch case.
     */
    public static int abc_action_bar_embed_tabs = 0x7f050000;
    public static int abc_config_actionMenuItemAllCaps = 0x7f050001;
    public static int com_moengage_cards_ui_swipe_refresh_enabled = 0x7f050002;
    public static int com_moengage_core_authorization_enabled_all_users = 0x7f050003;
    public static int com_moengage_core_background_data_sync_enabled = 0x7f050004;
    public static int com_moengage_core_carrier_tracking_enabled = 0x7f050005;
    public static int com_moengage_core_device_attribute_tracking_enabled = 0x7f050006;
    public static int com_moengage_core_file_based_initialisation_enabled = 0x7f050007;
    public static int com_moengage_core_jwt_authorization_enabled = 0x7f050008;
    public static int com_moengage_core_log_enabled_for_release_build = 0x7f050009;
    public static int com_moengage_core_network_encryption_enabled = 0x7f05000a;
    public static int com_moengage_core_periodic_data_sync_enabled = 0x7f05000b;
    public static int com_moengage_core_screen_tracking_package_filtering_enabled = 0x7f05000c;
    public static int com_moengage_core_should_cache_connection = 0x7f05000d;
    public static int com_moengage_core_storage_encryption_enabled = 0x7f05000e;
    public static int com_moengage_core_user_registration_enabled = 0x7f05000f;
    public static int com_moengage_fcm_registration_enabled = 0x7f050010;
    public static int com_moengage_inapp_show_in_new_activity_enabled = 0x7f050011;
    public static int com_moengage_push_building_back_stack_enabled = 0x7f050012;
    public static int com_moengage_push_direct_posting_for_heads_up_enabled = 0x7f050013;
    public static int com_moengage_push_kit_registration_enabled = 0x7f050014;
    public static int com_moengage_push_large_icon_display_enabled = 0x7f050015;
    public static int com_moengage_push_multiple_notification_in_drawer_enabled = 0x7f050016;
    public static int com_moengage_rtt_background_sync_enabled = 0x7f050017;
    public static int config_materialPreferenceIconSpaceReserved = 0x7f050018;
    /**
     * The ids skip from 0x7f050018 to 0x7f05001c, so nothing in this class holds 0x7f050019
     * through 0x7f05001b.
     */
    public static int moeIsLand = 0x7f05001c;
    public static int moeIsTablet = 0x7f05001d;
    public static int mtrl_btn_textappearance_all_caps = 0x7f05001e;
    public static int pickerview_customTextSize = 0x7f05001f;
    /**
     * The last entry jumps again, from 0x7f05001f to 0x7f050022, so the highest id here is not the
     * field count plus the base.
     */
    public static int zs_request_image_picker_full_screen = 0x7f050022;

    /**
     * The private constructor prevents outside instantiation; the class serves only as a holder
     * for static ids.
     */
    private R$bool() {}
}
