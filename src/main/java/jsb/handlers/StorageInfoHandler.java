package jsb.handlers;

import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule;

import org.json.JSONObject;

public class StorageInfoHandler extends JsbHandler {
    @Override
    public void handle(IBridgeModule.BridgeHandler bridgeHandler, String param, IBridgeModule.JsonCallback callback) {
        try {
            // The shared global-scope store; currentSize is the byte length of main.json, and 0 if
            // the file does not exist yet.
            LocalStorage localStorage = LocalStorage.global(bridgeHandler.getBizContext().event.getValue());
            JSONObject responseData = new JSONObject();
            responseData.put("currentSize", localStorage.getCurrentSize());
            responseData.put("keys", localStorage.getKeys());
            callback.onResult(buildSuccess(responseData));
        } catch (Exception e) {
            callback.onResult(buildError(-1, "Failed to process storage request: " + e.getMessage()));
        }
    }
}
