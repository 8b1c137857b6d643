package app.jsbridge.handlers;

import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule;

import org.json.JSONException;
import org.json.JSONObject;

import app.jsapi.ApiResultBase;

/**
 * Base for the bridge's synchronous APIs: handle answers at once with a result object
 * ({errNo, errMsg, data}) built by success or error.
 */
public abstract class BaseSyncApiHandler extends ApiResultBase {

    public abstract JSONObject handle(IBridgeModule.BridgeHandler handler, String params) throws JSONException;

    protected JSONObject success(Object data) {
        return buildSuccess(data);
    }

    protected JSONObject error(int errNo, String errMsg) {
        return buildError(errNo, errMsg);
    }
}
