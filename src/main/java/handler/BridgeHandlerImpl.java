package handler;

import android.app.Activity;

import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;

import org.json.JSONObject;

import app.hostapi.HostApi;
import app.sdk.bridge.BridgeHandler;
import core.SdkContext;

/**
 * Calls a method of the host: the payload names it ("method") and carries its arguments
 * ("params", optional); the host answers through its HostMethodService.
 */
public class BridgeHandlerImpl implements BridgeHandler {

    @Override
    public void invokeNative(Activity activity, JSONObject payload, JoliCallback callback) {
        String method = payload == null ? "" : payload.optString("method");
        if (method.isEmpty()) {
            callback.onResult(JoliResult.fail("FAIL_PARAM", "method is missing", null));
            return;
        }
        HostApi hostApi = SdkContext.getHostApi();
        if (hostApi == null) {
            callback.onResult(JoliResult.fail("FAIL_SERVICE_NULL", "sdk not initialized", null));
            return;
        }
        hostApi.getJsBridge().invokeAsync(method, payload.optJSONObject("params"), callback);
    }
}
