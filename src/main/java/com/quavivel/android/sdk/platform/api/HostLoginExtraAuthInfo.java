/*
 * Carrier for the extra credentials from a host login; all six values are fixed in the constructor
 * and read through getters, and the class has no setters.
 */
package com.quavivel.android.sdk.platform.api;

import org.json.JSONObject;

/**
 * 主应用登录额外信息
 */
public class HostLoginExtraAuthInfo {
    private String token;
    private String refreshToken;
    /**
     * Expiry of the refresh token, kept as a long; this class does not fix its unit or epoch.
     */
    private long refreshTokenExpiresAt;
    private JSONObject extra;

    private boolean isFirstLogin;
    private String loginType;

    /**
     * Argument order is loginType first, then token, refresh token, expiry, first-login flag and
     * extra, which differs from the field order, so positional calls must follow it.
     */
    public HostLoginExtraAuthInfo(String loginType, String token, String refreshToken, long refreshTokenExpiresAt, boolean isFirstLogin, JSONObject extra) {
        this.token = token;
        this.refreshToken = refreshToken;
        this.refreshTokenExpiresAt = refreshTokenExpiresAt;
        this.isFirstLogin = isFirstLogin;
        this.extra = extra;
        this.loginType = loginType;
    }

    public JSONObject getExtra() {
        return extra;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getRefreshTokenExpiresAt() {
        return refreshTokenExpiresAt;
    }

    public String getToken() {
        return token;
    }

    public boolean isFirstLogin() {
        return isFirstLogin;
    }

    @Override
    public String toString() {
        // Prints every field except loginType.
        return "HostLoginExtraAuthInfo{" + "token='" + token + '\'' + ", refreshToken='" + refreshToken + '\'' + ", refreshTokenExpiresAt=" + refreshTokenExpiresAt + ", isFirstLogin=" + isFirstLogin + ", extra=" + extra + '}';
    }
}
