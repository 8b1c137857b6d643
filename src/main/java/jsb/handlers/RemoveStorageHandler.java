/*
 * Deletes one key from the per-context LocalStorage. A missing key answers STORAGE_KEY_NOT_EXIST
 * with the key appended; otherwise removeItem schedules the file write and the reply is a success
 * with an empty string.
 */
package jsb.handlers;

import com.quavivel.android.sdk.platform.biz.cpapi.APIError;
import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoveStorageHandler extends JsbHandler {
    @Override
    public void handle(IBridgeModule.BridgeHandler bridgeHandler, String param, IBridgeModule.JsonCallback callback) {

        try {
            String key = new JSONObject(param).getString("key");
            LocalStorage localStorage = bridgeHandler.getBizContext().localStorage;

            // hasKey and removeItem each take the lock separately, so the key can vanish in
            // between; removing an absent key leaves data unchanged.
            if (!localStorage.hasKey(key)) {
                callback.onResult(buildError(APIError.STORAGE_KEY_NOT_EXIST.getCode(), APIError.STORAGE_KEY_NOT_EXIST.getMessage() + ":" + key));
            } else {
                localStorage.removeItem(key);
                callback.onResult(buildSuccess(""));
            }
        } catch (JSONException e) {
            callback.onResult(buildError(-1, "Failed to process storage removal request: " + e.getMessage()));
        }
    }
}
