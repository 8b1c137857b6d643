/*
 * Reads one key from the per-context LocalStorage and replies with the stored JSON object, or with
 * STORAGE_KEY_NOT_EXIST plus the key.
 */
package jsb.handlers;

import com.quavivel.android.sdk.platform.biz.cpapi.APIError;
import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule;

import org.json.JSONException;
import org.json.JSONObject;

public class GetStorageSyncHandler extends JsbHandler {
    @Override
    public void handle(IBridgeModule.BridgeHandler bridgeHandler, String param, IBridgeModule.JsonCallback callback) throws JSONException {

        // Malformed JSON or a missing "key" is not caught here: the JSONException leaves handle,
        // as its throws clause allows, and no callback is sent.
        String key = new JSONObject(param).getString("key");
        LocalStorage localStorage = bridgeHandler.getBizContext().localStorage;

        if (!localStorage.hasKey(key)) {
            callback.onResult(buildError(APIError.STORAGE_KEY_NOT_EXIST.getCode(), APIError.STORAGE_KEY_NOT_EXIST.getMessage() + ":" + key));
        } else {
            JSONObject d = localStorage.getItem(key);
            callback.onResult(buildSuccess(d));
        }
    }
}
