/*
 * Reports the per-context LocalStorage's size and key list. currentSize is main.json's length on
 * disk, so it can trail keys, which are read from memory, until a scheduled write completes.
 */
package jsb.handlers;

import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule;

import org.json.JSONObject;

public class StorageInfoSyncHandler extends JsbHandler {
    @Override
    public void handle(IBridgeModule.BridgeHandler bridgeHandler, String param, IBridgeModule.JsonCallback callback) {
        try {
            LocalStorage localStorage = bridgeHandler.getBizContext().localStorage;
            JSONObject responseData = new JSONObject();
            responseData.put("currentSize", localStorage.getCurrentSize());
            responseData.put("keys", localStorage.getKeys());
            callback.onResult(buildSuccess(responseData));
        } catch (Exception e) {
            callback.onResult(buildError(-1, "Failed to process storage request: " + e.getMessage()));
        }
    }
}
