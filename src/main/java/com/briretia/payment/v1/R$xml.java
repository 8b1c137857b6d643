/*
 * Gives integer IDs, with type byte 0x16, for XML resources: backup and data-extraction rules,
 * file path lists, scene definitions and a network security configuration. Android loads each of
 * these by its ID.
 */
package com.briretia.payment.v1;

public final class R$xml {
  public static int appsflyer_backup_rules = 0x7f160000;

  public static int appsflyer_data_extraction_rules = 0x7f160001;

  public static int com_moengage_backup_descriptor = 0x7f160002;

  public static int com_moengage_backup_descriptor_encrypted = 0x7f160003;

  public static int com_moengage_data_extraction_rules = 0x7f160004;

  public static int com_moengage_data_extraction_rules_encrypted = 0x7f160005;

  public static int flutter_image_picker_file_paths = 0x7f160007;

  public static int fragment_new_home_scene1 = 0x7f160008;

  public static int image_share_filepaths = 0x7f160009;

  public static int merchant_home_page_top_content_scene_v2 = 0x7f16000b;

  public static int moengage_file_path = 0x7f16000c;

  public static int my_rules = 0x7f16000d;

  public static int network_security_config = 0x7f16000e;

  public static int new_merchant_home_page_top_content_scene = 0x7f16000f;

  public static int pay_scene = 0x7f160010;

  public static int util_code_provider_paths = 0x7f160011;

  public static int zendesk_user_attachments = 0x7f160012;

  /**
   * The private constructor leaves the class as a namespace for IDs only, with no instances.
   */
  private R$xml() {}
}
