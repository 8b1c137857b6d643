/*
 * Empties the page's localStorage held by the bridge handler's business context, then reports
 * success with an empty string as the payload.
 */
package app.jsbridge.handlers;

import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule;

import org.json.JSONObject;

public class ClearStorageSyncApiHandler extends BaseSyncApiHandler{
    @Override
    public JSONObject handle(IBridgeModule.BridgeHandler handler, String params) {
        // Clear localStorage data
        handler.getBizContext().localStorage.clear();

        return success("");
    }
}
