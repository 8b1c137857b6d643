/*
 * Reads one key from the shared global-scope LocalStorage and replies with its JSON object. A
 * missing key answers STORAGE_KEY_NOT_EXIST with the key appended; a missing "key" field or a
 * stored value that is not a JSON object answers -1.
 */
package jsb.handlers;

import com.quavivel.android.sdk.platform.biz.cpapi.APIError;
import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule;

import org.json.JSONObject;

public class GetStorageHandler extends JsbHandler {
    @Override
    public void handle(IBridgeModule.BridgeHandler bridgeHandler, String param, IBridgeModule.JsonCallback callback) {
        try {
            String key = new JSONObject(param).getString("key");
            // global() uses the session id only when it first creates the store; later calls get
            // the existing instance whatever id they pass.
            LocalStorage localStorage = LocalStorage.global(bridgeHandler.getBizContext().event.getValue());

            if (!localStorage.hasKey(key)) {
                callback.onResult(buildError(APIError.STORAGE_KEY_NOT_EXIST.getCode(), APIError.STORAGE_KEY_NOT_EXIST.getMessage() + ":" + key));
            } else {
                JSONObject d = localStorage.getItem(key);
                callback.onResult(buildSuccess(d));
            }
        } catch (Exception e) {
            callback.onResult(buildError(-1, "Failed to process storage request: " + e.getMessage()));
        }
    }
}
