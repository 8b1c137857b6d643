package app.jsbridge.handlers;

import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule;

import org.json.JSONException;
import org.json.JSONObject;

import jsb.handlers.LocalStorage;

/**
 * setLocalStorageSync: stores {dataType, data} under key in the launch's local storage, the same
 * record shape the async storage setters write and getLocalStorageSync reads back.
 */
public class SetStorageSyncApiHandler extends BaseSyncApiHandler {
    @Override
    public JSONObject handle(IBridgeModule.BridgeHandler handler, String params) throws JSONException {
        JSONObject jsonParams = new JSONObject(params);
        String key = jsonParams.getString("key");
        JSONObject record = new JSONObject();
        record.put("dataType", jsonParams.getString("dataType"));
        record.put("data", jsonParams.getString("data"));
        LocalStorage localStorage = handler.getBizContext().localStorage;
        localStorage.setItem(key, record);
        return success(new JSONObject());
    }
}
