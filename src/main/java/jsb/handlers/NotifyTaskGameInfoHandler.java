/*
 * Passes a game event to LeaderboardManager.submitScore, together with the schema's mp id and the
 * context event's value, active flag and source. No reply is sent through the callback on either
 * path; exceptions are only logged.
 */
package jsb.handlers;

import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule;

import app.logging.AppLogger;
import app.sdk.bridge.LeaderboardManager;

import org.json.JSONObject;

public class NotifyTaskGameInfoHandler extends JsbHandler {

    @Override
    public void handle(IBridgeModule.BridgeHandler bridgeHandler, String param, IBridgeModule.JsonCallback callback) {
        try {
            JSONObject requestData = new JSONObject(param);
            // optString gives an empty string and optJSONObject gives null when these keys are
            // absent; both values are passed on unchanged.
            String type = requestData.optString("event");
            JSONObject params = requestData.optJSONObject("inGameInfo");

            LeaderboardManager.get().submitScore(bridgeHandler.getSchemaInfo().getMpId(), bridgeHandler.getBizContext().event.getValue(), bridgeHandler.getBizContext().event.isActive(), bridgeHandler.getBizContext().event.getSource(), type, params);

        } catch (Exception e) {
            AppLogger.error("NotifyTaskGameInfoAsyncApiHandler", "Exception in NotifyTaskGameInfoAsyncApiHandler," + e.getMessage());
        }
    }


}
