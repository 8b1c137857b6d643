/*
 * Caches fetched user info as JSON in the launch preference store under one key, and clears it by
 * writing an empty string there.
 */
package config;

import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;

import app.logging.AppLogger;
import app.prefs.PreferenceStores;

public abstract class GuestManager {

    public static void clearGuestInfo() {
        PreferenceStores.launch().putString("__local_guest_user_info", "");
    }

    public static void fetchAndCacheUserInfo(final JoliCallback<UserInfo2> callback) {
        // No extra auth info is passed, so the stored profile carries none. A failed fetch leaves
        // the previously cached value as it was.
        TokenRequestHelper.fetchUserInfo(null, new JoliCallback<UserInfo2>() {
            @Override
            public void onResult(JoliResult<UserInfo2> result) {
                if (result.isSuccess()) {
                    UserInfo2 data = result.getData();
                    PreferenceStores.launch().putString("__local_guest_user_info", data.toJson().toString());
                } else {
                    String detail = result.getCode() + ","
                            + result.getMessage();
                    AppLogger.error("JoliGuest", "request user info failed: " + detail);
                }
                if (callback != null) {
                    // Runs after the cache write, on the background thread that TokenRequestHelper
                    // reports from.
                    callback.onResult(result);
                }
            }
        });
    }

}
