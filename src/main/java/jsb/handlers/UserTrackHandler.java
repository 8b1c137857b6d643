/*
 * Reports a user-tracking event from the page. It reads the event name and params object, converts
 * params to a map and flags it with is_user_tracker. It then sends it through
 * EventReporter2.reportWithSource with the business context's event field.
 */
package jsb.handlers;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import analytics2.EventReporter2;
import app.archive.JsonUtil;
import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule.BridgeHandler;
import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule.JsonCallback;

public class UserTrackHandler extends JsbHandler {

    @Override
    public void handle(BridgeHandler bridgeHandler, String data, JsonCallback callback) {
        try {
            JSONObject json = new JSONObject(data);
            String event = json.getString("event");
            JSONObject paramsJson = json.getJSONObject("params");

            // Convert JSONObject to Map and enforce is_user_tracker flag
            Map<String, Object> params = JsonUtil.toMap(paramsJson);
            // Set after conversion, so it overwrites any is_user_tracker value the page sent; for
            // example, 0 from the page is reported as 1.
            params.put("is_user_tracker", 1);

            EventReporter2.reportWithSource(bridgeHandler.getBizContext().event, event, params);

            callback.onResult(buildSuccess(new JSONObject()));
        } catch (JSONException e) {
            // A missing event or params object, or malformed JSON, yields -1 with the parser's
            // message.
            callback.onResult(buildError(-1, "Failed to process user track request: " + e.getMessage()));
        }
    }
}
