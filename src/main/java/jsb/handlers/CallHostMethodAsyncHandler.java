/*
 * Forwards a call to a host method named by the required "method" key, passing the optional
 * "params" object to the host JS bridge's invokeAsync. The async result is relayed as a success
 * carrying its data, or as error -2 with the host's code and message.
 */
package jsb.handlers;

import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;
import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule;

import core.SdkContext;

import org.json.JSONObject;

public class CallHostMethodAsyncHandler extends JsbHandler {

    @Override
    public void handle(IBridgeModule.BridgeHandler bridgeHandler, String param, IBridgeModule.JsonCallback callback) {

        // Malformed JSON, a missing "method" key or an exception thrown while dispatching lands in
        // the catch with -1. Code -2 is only used when the host itself reports failure.
        try {
            JSONObject requestData = new JSONObject(param);
            String method = requestData.getString("method");
            // When "params" is absent, optJSONObject yields null and that null is passed on to
            // invokeAsync as is.
            JSONObject params = requestData.optJSONObject("params");

            SdkContext.getHostApi().getJsBridge().invokeAsync(method, params, new JoliCallback() {
                @Override
                public void onResult(JoliResult result) {
                    if (result.isSuccess()) {
                        callback.onResult(buildSuccess(result.getData()));
                    } else {
                        callback.onResult(buildError(-2, "Failed to invoke CallHostMethodASync : " + result.getCode() + "," + result.getMessage()));
                    }
                }
            });
        } catch (Exception e) {
            callback.onResult(buildError(-1, "Failed to invoke CallHostMethodASync : " + e.getMessage()));
        }

    }

}
