/*
 * Posts the request's required "payload" object through ServerEvents.postJson. It replies with an
 * empty success, or -1 when the post result fails.
 */
package jsb.handlers;

import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;
import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule;

import app.archive.StringUtil;
import app.events.ServerEvents;

import org.json.JSONObject;

public class ServerEventHandler extends JsbHandler {

    @Override
    public void handle(IBridgeModule.BridgeHandler bridgeHandler, String param, IBridgeModule.JsonCallback callback) {
        try {
            JSONObject requestData = new JSONObject(param);
            JSONObject payload = requestData.getJSONObject("payload");
            ServerEvents.getInstance().postJson(payload, new JoliCallback() {
                @Override
                public void onResult(JoliResult result) {
                    if (result.isSuccess()) {
                        callback.onResult(buildSuccess(new JSONObject()));
                    } else {
                        // The result code and the message from toSafeString are joined with no
                        // separator between them.
                        callback.onResult(buildError(-1, result.getCode() + StringUtil.toSafeString(result.getMessage())));
                    }
                }
            });
        } catch (Exception e) {
            // -100 marks a failure before or while posting, such as malformed JSON or a missing
            // payload, as distinct from the -1 of a failed post.
            callback.onResult(buildError(-100, "Failed to report ServerEvent: " + e.getMessage()));
        }
    }

}
