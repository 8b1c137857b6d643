/*
 * Registers a callback with the host and replies only when the host invokes it. The reply is
 * always a success whose exitSuccess flag copies the host result's isSuccess, so a failed host
 * result still arrives as a success with exitSuccess false.
 */
package jsb.handlers;

import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;
import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule;

import org.json.JSONException;
import org.json.JSONObject;

//======JSB API:exit=======
public class ExitHandler extends JsbHandler {
    @Override
    public void handle(IBridgeModule.BridgeHandler bridgeHandler, String param, IBridgeModule.JsonCallback callback) {
        bridgeHandler.getHost().registerCallback(new JoliCallback() {
            @Override
            public void onResult(JoliResult appResult) {
                try {

                    JSONObject paramJson = new JSONObject();
                    paramJson.put("exitSuccess", appResult.isSuccess());
                    callback.onResult(buildSuccess(paramJson));
                } catch (JSONException e) {
                    callback.onResult(buildError(-1, "Failed to create exit result: " + e.getMessage()));
                }
            }
        });


    }
}
