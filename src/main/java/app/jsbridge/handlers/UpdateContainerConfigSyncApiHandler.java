/*
 * Passes the page's parameters unchanged to the host container's invokeHost and returns its data
 * as the answer; a portal container, for example, always refuses with "Not
 * quavivelContainerActivity mode", which the page receives as error -1.
 */
package app.jsbridge.handlers;

import com.quavivel.android.sdk.platform.api.core.JoliResult;
import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * updateContainerConfigSync: hands the page's container settings (e.g. displayCapsuleButton) to
 * the container it runs in.
 */
public class UpdateContainerConfigSyncApiHandler extends BaseSyncApiHandler {
    @Override
    public JSONObject handle(IBridgeModule.BridgeHandler handler, String params) throws JSONException {
        JoliResult result = handler.getHost().invokeHost(new JSONObject(params));
        if (result == null || !result.isSuccess()) {
            // A null result means no container answered; otherwise the host's own failure message
            // is passed on.
            return error(-1, result == null ? "container not available" : result.getMessage());
        }
        return success(result.getData());
    }
}
