/*
 * Stores one TokenInfo as JSON in the launch preference store and decides when to refresh it.
 * tryUpdateToken gives up if no info is stored or the refresh token has expired. Otherwise it
 * renews the refresh token in the background when under 15 days remain, and refreshes the access
 * token when under 6 hours remain. Each background result is merged into whatever is stored at
 * that moment, under a lock on the class, so the two requests do not overwrite each other's token.
 */
package config;

import android.text.TextUtils;
import android.util.Pair;

import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;

import org.json.JSONObject;

import app.logging.AppLogger;
import app.prefs.PreferenceStores;

public abstract class TokenManager {

    public static void clearTokenInfo() {
        PreferenceStores.launch().putString("__joli_token_info", "");
    }

    public static TokenInfo getTokenInfo() {
        final String value = PreferenceStores.launch().getString("__joli_token_info");
        // A missing or empty entry, such as the one clearTokenInfo writes, reads as no token.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            JSONObject tokenInfo = new JSONObject(value);
            // fromJson can itself return null when a key is missing.
            return TokenInfo.fromJson(tokenInfo);
        } catch (Exception e) {
            String detail = "getTokenInfo: " + value + "," + e.getMessage();
            AppLogger.error("JoliTokenManager", detail, e);
            return null;
        }
    }

    public static boolean isRefreshTokenValid() {
        TokenInfo existingToken = getTokenInfo();
        if (existingToken == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        long remain = existingToken.getRefreshTokenExpiresAt() - now;
        // At the exact expiry remain is 0, which already counts as invalid.
        return remain > 0;
    }

    public static void saveTokenInfo(TokenInfo tokenInfo) {
        PreferenceStores.launch().putString("__joli_token_info", tokenInfo.toJson().toString());
    }

    public static String getValidAccessToken() {
        TokenInfo tokenInfo = getTokenInfo();
        if (tokenInfo == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        // A malformed access token yields expiry 0, so remain is negative and null is returned.
        long remain = tokenInfo.getAccessTokenExpiresAt() - now;
        if (remain > 0) {
            return tokenInfo.getAccessToken();
        }
        return null;
    }

    public static void tryUpdateToken(final JoliCallback<TokenInfo> callback) {
        final TokenInfo tokenInfo = getTokenInfo();
        if (tokenInfo == null) {
            AppLogger.info("JoliTokenManager", "tryUpdateJoliToken fail: no token info");
            if (callback != null) {
                callback.onResult(JoliResult.fail("-1", "no token info", null));
            }
            return;
        }
        long now = System.currentTimeMillis();
        // Only an expiry strictly in the past stops here; at remain 0 the flow continues.
        boolean refreshTokenExpired = tokenInfo.getRefreshTokenExpiresAt() - now < 0;
        if (refreshTokenExpired) {
            AppLogger.info("JoliTokenManager", "tryUpdateJoliToken fail: refresh token expired " + tokenInfo.getRefreshTokenExpiresAt());
            if (callback != null) {
                callback.onResult(JoliResult.fail("-2", "refresh token expired", null));
            }
            // The stored info is cleared only after the callback has run.
            clearTokenInfo();
            return;
        }

        // 15 days is 1,296,000,000 ms. The renewal runs in the background, does not hold up the
        // callback, and keeps the access token stored when it completes.
        if (tokenInfo.getRefreshTokenExpiresAt() - now < 15 * 24 * 60 * 60 * 1000L) {
            TokenRequestHelper.renewRefreshToken(tokenInfo.getRefreshToken(), new JoliCallback<Pair<String,Long>>() {
                @Override
                public void onResult(JoliResult<Pair<String, Long>> result) {
                    if (result.isSuccess()) {
                        synchronized (TokenManager.class) {
                            // Re-reads the store inside the lock so an access token written
                            // meanwhile by the refresh below is kept. If the store was cleared,
                            // the info read at the start is used instead.
                            TokenInfo current = getTokenInfo();
                            if (current == null) {
                                current = tokenInfo;
                            }
                            TokenInfo newTokenInfo = new TokenInfo(
                                    current.getAccessToken(),
                                    result.getData().first,
                                    result.getData().second
                            );
                            saveTokenInfo(newTokenInfo);
                        }
                    } else {
                        String detail = result.getCode() + "," + result.getMessage();
                        AppLogger.info("JoliTokenManager", "tryUpdateJoliToken fail: " + detail);
                    }
                }
            });
        }

        boolean mainCallbackSuccess = false;
        // With more than 2 minutes (120,000 ms) left, the current info is handed back at once.
        // Otherwise remain is at most 120,000 ms, below the 6-hour limit, so the refresh branch
        // answers instead. A non-null callback is therefore answered by one branch, never both.
        if (tokenInfo.getAccessTokenExpiresAt() - now > 2 * 60 * 1000L) {
            if (callback != null) {
                callback.onResult(JoliResult.success(tokenInfo));
                mainCallbackSuccess = true;
            }
        }

        // 21,600,000 ms is 6 hours. With 1 hour left, the caller already has the old token and
        // this refresh only updates the store. With 1 minute left, the caller waits for the
        // refresh.
        if (tokenInfo.getAccessTokenExpiresAt() - now < 21600_000L) {
            final boolean finalMainCallbackSuccess = mainCallbackSuccess;
            TokenRequestHelper.refreshAuthToken(tokenInfo.getRefreshToken(), new JoliCallback<String>() {
                @Override
                public void onResult(JoliResult<String> result) {
                    if (result.isSuccess()) {
                        synchronized (TokenManager.class) {
                            TokenInfo current = getTokenInfo();
                            if (current == null) {
                                current = tokenInfo;
                            }
                            TokenInfo newTokenInfo = new TokenInfo(
                                    result.getData(),
                                    current.getRefreshToken(),
                                    current.getRefreshTokenExpiresAt()
                            );
                            saveTokenInfo(newTokenInfo);
                        }
                    } else {
                        String detail = result.getCode() + "," + result.getMessage();
                        AppLogger.info("JoliTokenManager", "tryUpdateJoliToken fail: " + detail);
                    }
                    if (callback != null && !finalMainCallbackSuccess) {
                        // Reports success in both outcomes. After a failed refresh the callback
                        // gets whatever is stored, which may be the old token, or null if the
                        // store was cleared meanwhile.
                        callback.onResult(JoliResult.success(getTokenInfo()));
                    }
                }
            });
        }
    }

}
