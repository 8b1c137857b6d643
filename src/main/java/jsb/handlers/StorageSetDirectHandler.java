/*
 * Writes one key into the LocalStorage instance held by the bridge's business context. The stored
 * value is a JSON object that pairs the string data with its declared dataType. The callback gets
 * an empty success object or a -1 error.
 */
package jsb.handlers;

import org.json.JSONObject;

import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule.BridgeHandler;
import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule.JsonCallback;

/**
 * 直接写入storage（使用已注入的实例）
 */
public class StorageSetDirectHandler extends JsbHandler {

    @Override
    public void handle(BridgeHandler bridgeHandler, String data, JsonCallback callback) {
        try {
            JSONObject json = new JSONObject(data);
            // getString throws when key, data or dataType is missing, which sends control to the
            // catch below with code -1.
            String key = json.getString("key");
            String dataStr = json.getString("data");
            String dataType = json.getString("dataType");

            // Uses the context's own localStorage field, not the store looked up through
            // LocalStorage.global.
            LocalStorage storage = bridgeHandler.getBizContext().localStorage;
            JSONObject storageObj = new JSONObject();
            storageObj.put("dataType", dataType);
            storageObj.put("data", dataStr);
            storage.setItem(key, storageObj);

            callback.onResult(buildSuccess(new JSONObject()));
        } catch (Exception e) {
            callback.onResult(buildError(-1, "Failed to process storage set request: " + e.getMessage()));
        }
    }
}
