/*
 * Reports the page's localStorage size and key list as currentSize and keys; params is not read,
 * and a JSONException propagates to the caller.
 */
package app.jsbridge.handlers;

import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule;

import org.json.JSONException;
import org.json.JSONObject;

import jsb.handlers.LocalStorage;

public class StorageInfoSyncApiHandler extends BaseSyncApiHandler {
    @Override
    public JSONObject handle(IBridgeModule.BridgeHandler handler, String params) throws JSONException {
        // Get storage information from local storage
        LocalStorage storage = handler.getBizContext().localStorage;

        // Create and populate response JSON
        JSONObject response = new JSONObject();
        // Both values come from the same localStorage field of the business context that the get,
        // remove and clear handlers use.
        response.put("currentSize", storage.getCurrentSize());
        response.put("keys", storage.getKeys());

        return success(response);
    }
}
