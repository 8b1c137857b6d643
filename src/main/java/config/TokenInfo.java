/*
 * Holds the access token, refresh token and refresh-token expiry, and converts them to and from
 * the JSON that TokenManager stores. The access-token expiry is not stored; it is read from the
 * token's own exp claim each time it is requested.
 */
package config;

import android.util.Base64;

import org.json.JSONObject;

import app.logging.AppLogger;

public class TokenInfo {
    private String accessToken;
    private String refreshToken;
    /**
     * Epoch milliseconds, since TokenManager compares it with System.currentTimeMillis.
     */
    private long refreshTokenExpiresAt;
    
    public TokenInfo(String accessToken, String refreshToken, long refreshTokenExpiresAt) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.refreshTokenExpiresAt = refreshTokenExpiresAt;
    }
    
    /**
     * Any missing key or wrong type returns null instead of throwing, so callers must check for
     * null.
     */
    public static TokenInfo fromJson(JSONObject json) {
        try {
            String accessToken = json.getString("joliAccessToken");
            String refreshToken = json.getString("joliRefreshToken");
            long refreshTokenExpiresAt = json.getLong("joliRefreshTokenExpiresAt");
            return new TokenInfo(accessToken, refreshToken, refreshTokenExpiresAt);
        } catch (Exception e) {
            AppLogger.error("JoliTokenInfo", e.toString());
            return null;
        }
    }
    
    public String getAccessToken() {
        return accessToken;
    }
    
    /**
     * Returns 0 when the token has no decodable second part or no numeric exp. Every comparison
     * with the current time then treats the token as already expired.
     */
    public long getAccessTokenExpiresAt() {
        long exp = 0;
        try {
            String[] chunks = accessToken.split("\\.");
            String payload = new String(Base64.decode(chunks[1], Base64.URL_SAFE | Base64.NO_WRAP));
            JSONObject json = new JSONObject(payload);
            // The second dot-separated part is the JWT payload, base64url without padding,
            // decoded as JSON. "exp" is in seconds and is turned
            // into milliseconds: exp 100 becomes 100000.
            exp = json.getLong("exp") * 1000;
        } catch (Exception e) {
            AppLogger.error("JoliTokenInfo", e.toString());
        }
        return exp;
    }
    
    public String getRefreshToken() {
        return refreshToken;
    }
    
    public long getRefreshTokenExpiresAt() {
        return refreshTokenExpiresAt;
    }
    
    /**
     * The keys match those read by fromJson, so a saved object reads back with the same three
     * values.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("joliAccessToken", accessToken);
            json.put("joliRefreshToken", refreshToken);
            json.put("joliRefreshTokenExpiresAt", refreshTokenExpiresAt);
        } catch (Exception e) {
            AppLogger.error("JoliTokenInfo", e.toString());
        }
        return json;
    }
}
