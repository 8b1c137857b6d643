/*
 * Lists integer IDs of boolean resources, named after library configuration flags and layout
 * qualifiers, so code can ask Android's resource lookup for a true or false value. Every ID here
 * has 0x05 as its type byte, with entry indexes rising in name order. As in the other ID holders,
 * the fields are mutable statics, so one stray assignment would redirect every later lookup.
 */
package com.briretia.payment.v1;

public final class R$bool {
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
   * moeIsLand and moeIsTablet hold resource IDs, 0x7f05001c and 0x7f05001d, not booleans. The
   * boolean itself comes back only from a resource lookup, so reading the field directly gives the
   * ID, never the flag.
   */
  public static int moeIsLand = 0x7f05001c;
  public static int moeIsTablet = 0x7f05001d;

  public static int mtrl_btn_textappearance_all_caps = 0x7f05001e;
  public static int pickerview_customTextSize = 0x7f05001f;

  public static int zs_request_image_picker_full_screen = 0x7f050022;

  private R$bool() {}
}
