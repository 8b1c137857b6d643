package jsb.handlers;

import com.quavivel.android.sdk.platform.biz.cpapi.APIError;
import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule;

import org.json.JSONObject;

public class GetStorageHandler extends JsbHandler {
    @Override
    public void handle(IBridgeModule.BridgeHandler bridgeHandler, String param, IBridgeModule.JsonCallback callback) {
        try {
            String key = new JSONObject(param).getString("key");
            // Builds a new global-scope store that reads main.json from disk instead of using the
            // host context's instance, so values still waiting for the one-second delayed write
            // are not seen here.
            LocalStorage localStorage = new LocalStorage("global", bridgeHandler.getBizContext().event.getValue());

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
