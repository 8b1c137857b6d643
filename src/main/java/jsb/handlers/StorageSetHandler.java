/*
 * Stores one key in the LocalStorage that LocalStorage.global returns for the business context's
 * event value, wrapping the data with its dataType. Requests need key, data and dataType, and any
 * failure is reported with -1.
 */
package jsb.handlers;

import org.json.JSONObject;

import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule.BridgeHandler;
import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule.JsonCallback;

/**
 * 存储值
 */
public class StorageSetHandler extends JsbHandler {

    /**
     * Writes to the shared "global" store, rather than the store injected into the runtime.
     */
    @Override
    public void handle(BridgeHandler bridgeHandler, String data, JsonCallback callback) {
        try {
            JSONObject json = new JSONObject(data);
            String key = json.getString("key");
            String dataStr = json.getString("data");
            String dataType = json.getString("dataType");

            // The store is looked up on every call from the context's event value.
            LocalStorage storage = LocalStorage.global(bridgeHandler.getBizContext().event.getValue());
            // The {dataType, data} value has the same shape the direct handler writes.
            JSONObject storageObj = new JSONObject();
            storageObj.put("dataType", dataType);
            storageObj.put("data", dataStr);
            storage.setItem(key, storageObj);

            callback.onResult(buildSuccess(new JSONObject()));
        } catch (Exception e) {
            // Any exception, whether from parsing, the lookup or setItem, becomes a -1 error with
            // its message.
            callback.onResult(buildError(-1, "Failed to process storage set request: " + e.getMessage()));
        }
    }
}
