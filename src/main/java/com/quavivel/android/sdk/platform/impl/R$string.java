/*
 * Holds int identifiers of string resources, one public static field per name, for text lookups
 * such as getString.
 */
package com.quavivel.android.sdk.platform.impl;

public final class R$string {
    private R$string() {}

    /**
     * Eleven of the nineteen names end in _tip; only the int is held here, and the text itself
     * comes from the resource lookup.
     */
    public static int jolisdk_choose_country_tip = 2131953386;
    public static int jolisdk_email_illegal_tip = 2131953387;
    public static int jolisdk_email_not_empty_tip = 2131953388;
    public static int jolisdk_initing_tip = 2131953389;
    public static int jolisdk_input_your_code_tip = 2131953390;
    public static int jolisdk_input_your_email_tip = 2131953391;
    public static int jolisdk_input_your_phone_tip = 2131953392;
    public static int jolisdk_login_done = 2131953393;
    public static int jolisdk_login_email = 2131953394;
    public static int jolisdk_login_sms = 2131953395;
    public static int jolisdk_login_title_email = 2131953396;
    public static int jolisdk_login_title_phone = 2131953397;
    public static int jolisdk_logining = 2131953398;
    public static int jolisdk_phone_illegal_tip = 2131953399;
    public static int jolisdk_phone_not_empty_tip = 2131953400;
    public static int jolisdk_send_code_tip = 2131953401;
    /**
     * send_verify_code_fail and send_verify_code_success are separate entries, one for each
     * outcome.
     */
    public static int jolisdk_send_verify_code_fail = 2131953402;
    public static int jolisdk_send_verify_code_success = 2131953403;
    public static int jolisdk_verify_code_not_empty_tip = 2131953404;
}
