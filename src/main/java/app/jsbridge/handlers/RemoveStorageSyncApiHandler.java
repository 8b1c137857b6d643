/*
 * Deletes one key from the page's localStorage after preparing the business context. An absent key
 * returns STORAGE_KEY_NOT_EXIST with ":" and the key appended, and bad or keyless JSON throws
 * JSONException to the caller.
 */
package app.jsbridge.handlers;

import com.quavivel.android.sdk.platform.biz.cpapi.APIError;
import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule;

import org.json.JSONException;
import org.json.JSONObject;

import jsb.handlers.LocalStorage;

public class RemoveStorageSyncApiHandler extends BaseSyncApiHandler {

    @Override
    public JSONObject handle(IBridgeModule.BridgeHandler handler, String params) throws JSONException {
        JSONObject jsonParams = new JSONObject(params);
        String key = jsonParams.getString("key");
        // The business context is prepared before its localStorage is read, and this happens even
        // when the key turns out to be absent.
        handler.getBizContext().prepare();
        // Get local storage instance
        LocalStorage storage = handler.getBizContext().localStorage;

        // Check if the key exists
        if (!storage.hasKey(key)) {
            APIError error = APIError.STORAGE_KEY_NOT_EXIST;
            return error(error.getCode(), error.getMessage() + ":" + key);
        }

        // Remove item
        storage.removeItem(key);
        return success("");
    }
}
