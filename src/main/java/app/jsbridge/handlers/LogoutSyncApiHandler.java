package app.jsbridge.handlers;

import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule;

import org.json.JSONException;
import org.json.JSONObject;

import executor.BackgroundExecutor;
import app.archive.IdUtil;
import app.logging.AppLogger;
import config.AccountManager;

public class LogoutSyncApiHandler extends BaseSyncApiHandler {
    @Override
    public JSONObject handle(IBridgeModule.BridgeHandler handler, String params) {

        String uuid = IdUtil.uuid();
        JSONObject response = new JSONObject();
        try {
            response.put("uuid", uuid);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        // Perform logout
        AccountManager.logout(null);
        BackgroundExecutor.postDelayed(10, new Runnable() {
            @Override
            public void run() {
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
