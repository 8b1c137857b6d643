/*
 * Holds integer identifiers for XML resources as static fields, so code can refer to backup rules,
 * data-extraction rules and file-path definitions by name rather than by raw number.
 */
package com.briretia.core;

public final class R$xml {
    public static int appsflyer_backup_rules = 0x7f160000;
    public static int appsflyer_data_extraction_rules = 0x7f160001;
    public static int com_moengage_backup_descriptor = 0x7f160002;
    public static int com_moengage_backup_descriptor_encrypted = 0x7f160003;
    public static int com_moengage_data_extraction_rules = 0x7f160004;
    public static int com_moengage_data_extraction_rules_encrypted = 0x7f160005;
    public static int flutter_image_picker_file_paths = 0x7f160007;
    public static int image_share_filepaths = 0x7f160009;
    public static int moengage_file_path = 0x7f16000c;
    public static int util_code_provider_paths = 0x7f160011;
    public static int zendesk_user_attachments = 0x7f160012;

    /**
     * The private constructor keeps the class from being instantiated, so it is used only through
     * its static fields.
     */
    private R$xml() {
    }
}
