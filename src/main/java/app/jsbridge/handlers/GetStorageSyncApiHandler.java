/*
 * Reads one value from the page's localStorage by the "key" parameter. An absent key returns the
 * code of STORAGE_KEY_NOT_EXIST with ":" and the key appended to its message. Bad JSON or a
 * missing key field throws JSONException to the caller instead of returning an error.
 */
package app.jsbridge.handlers;

import com.quavivel.android.sdk.platform.biz.cpapi.APIError;
import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule;

import org.json.JSONException;
import org.json.JSONObject;

import jsb.handlers.LocalStorage;

public class GetStorageSyncApiHandler extends BaseSyncApiHandler {

    @Override
    public JSONObject handle(IBridgeModule.BridgeHandler handler, String params) throws JSONException {
        JSONObject jsonParams = new JSONObject(params);
        String key = jsonParams.getString("key");

        LocalStorage localStorage = handler.getBizContext().localStorage;

        // Check if key exists
        if (!localStorage.hasKey(key)) {
            APIError error = APIError.STORAGE_KEY_NOT_EXIST;
            return error(error.getCode(), error.getMessage() + ":" + key);
        }

        // Get value from storage
        return success(localStorage.getItem(key));
    }
}
