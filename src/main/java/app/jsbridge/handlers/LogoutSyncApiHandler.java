/*
 * Logs the user out and returns a fresh uuid at once. When AccountManager.logout calls back, an
 * onLoginStateChange event is posted with the same uuid and with the login flag and token read at
 * that moment.
 */
package app.jsbridge.handlers;

import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;
import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule;

import org.json.JSONException;
import org.json.JSONObject;

import app.archive.IdUtil;
import app.logging.AppLogger;
import config.AccountManager;

public class LogoutSyncApiHandler extends BaseSyncApiHandler {
    @Override
    public JSONObject handle(IBridgeModule.BridgeHandler handler, String params) {

        // The same uuid goes into the immediate reply and the later event; a JSONException while
        // building it is rethrown as RuntimeException.
        String uuid = IdUtil.uuid();
        JSONObject response = new JSONObject();
        try {
            response.put("uuid", uuid);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        // Perform logout; the local state is cleared when the server has answered, then the page hears of it
        AccountManager.logout(new JoliCallback() {
            @Override
            public void onResult(JoliResult result) {
                // Prepare response JSON for state change event
                JSONObject response = new JSONObject();
                try {
                    response.put("uuid", uuid);
                    response.put("isLogin", AccountManager.isLoggedIn());
                    response.put("token", AccountManager.getAccessToken());
                    // Post login state change event
                    handler.postEvent("onLoginStateChange", response);
                } catch (JSONException e) {
                    AppLogger.error("LogoutSyncApiHandler", "onResult: " + e.getMessage(), e);
                }
            }
        });

        return success(response);
    }
}
