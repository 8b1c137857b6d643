/*
 * Ignores the param and replies with {"isLogin": ...} from AccountManager.isLoggedIn; -1 is
 * returned only if building that JSON fails.
 */
package jsb.handlers;

import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule;

import config.AccountManager;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginStatusHandler extends JsbHandler {

    @Override
    public void handle(IBridgeModule.BridgeHandler bridgeHandler, String param, IBridgeModule.JsonCallback callback) {
        try {
            JSONObject response = new JSONObject();
            response.put("isLogin", AccountManager.isLoggedIn());
            callback.onResult(buildSuccess(response));
        } catch (JSONException e) {
            callback.onResult(buildError(-1, "Failed to create login status: " + e.getMessage()));
        }
    }
}
