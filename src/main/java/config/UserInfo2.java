/*
 * Holds a user profile parsed from the user-info reply, plus optional extra auth info supplied by
 * the caller. fromJson and toJson use the same nine field names, so a profile cached as JSON can
 * be parsed back. The extra auth info is never written to JSON; after parsing it is only the value
 * passed to fromJson.
 */
package config;

import com.quavivel.android.sdk.platform.api.HostLoginExtraAuthInfo;

import org.json.JSONObject;

public class UserInfo2 {
    private String email;
    private String mobileNumber;
    private String userId;
    private String nickname;
    private String mobileCallingCode;
    private String avatar;
    private String gender;
    private String region;
    private String registerClient;
    private String reserved = "";
    /**
     * Not part of toJson; after a cache round trip it is whatever fromJson was given, possibly
     * null.
     */
    private HostLoginExtraAuthInfo extraAuthInfo;

    public UserInfo2(String email,
                    String mobileNumber,
                    String userId,
                    String nickname,
                    String mobileCallingCode,
                    String avatar,
                    String gender,
                    String region,
                    String registerClient,
                    HostLoginExtraAuthInfo extraAuthInfo) {
        this.email = email;
        this.mobileNumber = mobileNumber;
        this.userId = userId;
        this.nickname = nickname;
        this.mobileCallingCode = mobileCallingCode;
        this.avatar = avatar;
        this.gender = gender;
        this.region = region;
        this.registerClient = registerClient;
        this.extraAuthInfo = extraAuthInfo;
    }

    /**
     * optString turns a missing field into "", so every string field except region and gender ends
     * up non-null.
     */
    public static UserInfo2 fromJson(JSONObject json, HostLoginExtraAuthInfo extraAuthInfo) {
        String email = json.optString("email");
        String userId = json.optString("userId");
        String nickname = json.optString("nickname");
        String mobileCallingCode = json.optString("mobileCallingCode");
        String avatar = json.optString("avatar");
        String region = json.optString("region");
        String mobileNumber = json.optString("mobileNumber");
        String registerClient = json.optString("registerClient");
        String gender = json.optString("gender");
        // Region and gender treat both "" and the literal text "null" as absent and become null.
        // Other fields keep such values as they are.
        if (region.isEmpty() || "null".equals(region)) {
            region = null;
        }
        if (gender.isEmpty() || "null".equals(gender)) {
            gender = null;
        }
        return new UserInfo2(email,
            mobileNumber,
            userId,
            nickname,
            mobileCallingCode,
            avatar,
            gender,
            region,
            registerClient,
            extraAuthInfo
        );
    }

    public HostLoginExtraAuthInfo getExtraAuthInfo() {
        return extraAuthInfo;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * org.json's put with a null value removes the key, so a null region or gender is left out.
     * Reading it back, fromJson gets "" and maps it to null again.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("email", email);
            json.put("userId", userId);
            json.put("nickname", nickname);
            json.put("mobileCallingCode", mobileCallingCode);
            json.put("avatar", avatar);
            json.put("gender", gender);
            json.put("region", region);
            json.put("mobileNumber", mobileNumber);
            json.put("registerClient", registerClient);
        } catch (Exception e) {}
        return json;
    }
}
