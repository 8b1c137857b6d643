/*
 * Ensures a logged-in user: when already logged in it reports the local user info as success at
 * once, otherwise it starts AccountManager.login and passes the same callback through.
 */
package app.jsbridge.handlers;

import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;

import config.AccountManager;

public class LoginStateFetcher{
    public void ensureLogin(JoliCallback callback){
        if (AccountManager.isLoggedIn()) {
            // Already logged in
            callback.onResult(JoliResult.success(AccountManager.getLocalUserInfo()));
        } else {
            // Login
            AccountManager.login(true, callback);
        }
    }
}
