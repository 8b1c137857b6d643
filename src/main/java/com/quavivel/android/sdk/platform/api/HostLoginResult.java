/*
 * Wraps the auth code from a host login, fixed at construction, plus optional extra auth info that
 * the setter attaches later.
 */
package com.quavivel.android.sdk.platform.api;

/**
 * 主应用登录结果
 */
public class HostLoginResult {
    private final String authCode;

    /**
     * Stays null until setExtraAuthInfo is called, so callers of the getter must allow for null.
     */
    private HostLoginExtraAuthInfo extraAuthInfo;

    public HostLoginResult(String authCode) {
        this.authCode = authCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public HostLoginExtraAuthInfo getExtraAuthInfo() {
        return extraAuthInfo;
    }

    public void setExtraAuthInfo(HostLoginExtraAuthInfo extraAuthInfo) {
        this.extraAuthInfo = extraAuthInfo;
    }

    @Override
    public String toString() {
        // Prints only the auth code and leaves out the extra auth info.
        return "LoginResult{" + "authCode='" + authCode + '\'' + '}';
    }
}
