/*
 * Reports an analytics event from the page. The event name, the data object converted to a map and
 * an eventType go to EventReporter2.reportEvent together with the business context's event field,
 * and the callback gets an empty success object.
 */
package jsb.handlers;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import analytics2.EventReporter2;
import app.archive.JsonUtil;
import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule.BridgeHandler;
import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule.JsonCallback;

public class TrackEventHandler extends JsbHandler {
    @Override
    public void handle(BridgeHandler bridgeHandler, String data, JsonCallback callback) {
        try {
            JSONObject json = new JSONObject(data);
            String event = json.getString("event");
            JSONObject eventParamsJson = json.getJSONObject("data");
            // optInt gives 0 when eventType is absent or not numeric, so eventType is optional,
            // unlike event and data.
            int eventType = json.optInt("eventType");
            Map<String, Object> eventParams = JsonUtil.toMap(eventParamsJson);
            EventReporter2.reportEvent(bridgeHandler.getBizContext().event, event, eventType, eventParams);

            callback.onResult(buildSuccess(new JSONObject()));
        } catch (JSONException e) {
            // A missing event or data object, or malformed JSON, yields -1 with the parser's
            // message.
            callback.onResult(buildError(-1, "Failed to process track request: " + e.getMessage()));
        }
    }
}
