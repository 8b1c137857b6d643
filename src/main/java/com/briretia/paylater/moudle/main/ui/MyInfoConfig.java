/*
 * Holds MyInfo authorisation settings as static constants, each chosen once by checking
 * AppEnv.isTestEnv() when the class is initialised. Callers read them through the static getters,
 * and the values do not follow later changes to the environment flag.
 */
package com.briretia.paylater.moudle.main.ui;

import com.briretia.core.utils.AppEnv;

public abstract class MyInfoConfig {
    private static final String authoriseUrl;
    private static final String clientId;
    /**
     * Has no getter; it is used only to build redirectUrl.
     */
    private static final String appScheme;
    private static final String verifyingPurpose;
    private static final String redirectUrl;
    private static final String scopeType;

    public static final String getAuthoriseUrl() {
        return authoriseUrl;
    }

    public static final String getClientId() {
        return clientId;
    }

    public static final String getVerifyingPurpose() {
        return verifyingPurpose;
    }

    public static final String getRedirectUrl() {
        return redirectUrl;
    }

    public static final String getScopeType() {
        return scopeType;
    }

    static {
        authoriseUrl = AppEnv.isTestEnv() ?
                "https://test.api.myinfo.gov.sg/com/v3/authorise" : "https://api.myinfo.gov.sg/com/v3/authorise";
        clientId = AppEnv.isTestEnv() ? "<MYINFO_CLIENT_ID_STAGING>" :
                "<MYINFO_CLIENT_ID_PRODUCTION>";
        appScheme = AppEnv.isTestEnv() ? "sample://link.test.example" :
                "sample://link.example";
        // Stored already percent-encoded, with %20 for each space, so it can be placed in a URL as
        // is.
        verifyingPurpose = "verifying%20your%20identity";
        // Appends the entry path to the chosen scheme, so the test and production redirects differ
        // only in their scheme part.
        redirectUrl = appScheme + "/entry/my-info";
        scopeType = "IDENTITY";
    }
}
