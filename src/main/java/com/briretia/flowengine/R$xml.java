/*
 * Exposes integer IDs for eleven XML resources as static fields, assigned by a static block when
 * the class is first loaded.
 */
package com.briretia.flowengine;

public final class R$xml {
    /**
     * The fields are not final, so they are not compile-time constants: callers read the values
     * that the static block assigns instead of having them inlined.
     */
    public static int appsflyer_backup_rules;
    public static int appsflyer_data_extraction_rules;
    public static int com_moengage_backup_descriptor;
    public static int com_moengage_backup_descriptor_encrypted;
    public static int com_moengage_data_extraction_rules;
    public static int com_moengage_data_extraction_rules_encrypted;
    public static int flutter_image_picker_file_paths;
    public static int image_share_filepaths;
    public static int moengage_file_path;
    public static int util_code_provider_paths;
    public static int zendesk_user_attachments;

    /**
     * The private constructor prevents instantiation.
     */
    private R$xml() {
    }

    static {
        // Each assignment runs once, before any field is first read.
        appsflyer_backup_rules = 2132148224;
        appsflyer_data_extraction_rules = 2132148225;
        com_moengage_backup_descriptor = 2132148226;
        com_moengage_backup_descriptor_encrypted = 2132148227;
        com_moengage_data_extraction_rules = 2132148228;
        com_moengage_data_extraction_rules_encrypted = 2132148229;
        flutter_image_picker_file_paths = 2132148231;
        image_share_filepaths = 2132148233;
        moengage_file_path = 2132148236;
        util_code_provider_paths = 2132148241;
        zendesk_user_attachments = 2132148242;
    }
}
