/*
 * Bridges a script request for a game's leaderboard to the host game service and returns the
 * result through the JSON callback. It reads gameId from the request and asks the service to fetch
 * all leaderboard data for that game from the server. It then maps the asynchronous result onto a
 * success or one of two error codes.
 */
package jsb.handlers;

import com.quavivel.android.sdk.platform.api.HostGameService;
import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;
import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule.BridgeHandler;
import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

import core.SdkContext;

/**
 * 获取游戏排行榜数据
 */
public class LeaderboardHandler extends JsbHandler {

    @Override
    public void handle(BridgeHandler bridgeHandler, String data, JsonCallback callback) {
        try {
            JSONObject json = new JSONObject(data);
            // optString returns an empty string when gameId is missing, so the request still
            // reaches the service rather than failing here.
            String gameId = json.optString("gameId");
            HostGameService hostGameService = SdkContext.getInstance().getHostGameService();
            // Without a host game service, the handler answers at once with -1 instead of waiting
            // for a callback.
            if (hostGameService != null) {
                hostGameService.getAllLeaderboardDataByGameIdByServer(gameId, new JoliCallback() {
                    @Override
                    public void onResult(JoliResult result) {
                        // Outcomes: success with data returns the data; success without data gives
                        // -1; a failed result gives -100 with the service's own message.
                        if (result.isSuccess()) {
                            if (result.getData() != null) {
                                callback.onResult(buildSuccess(result.getData()));
                            } else {
                                callback.onResult(buildError(-1, "Failed to game leaderboard"));
                            }
                        } else {
                            callback.onResult(buildError(-100, result.getMessage()));
                        }
                    }
                });
            } else {
                callback.onResult(buildError(-1, "Failed to game leaderboard: no host game service"));
            }

        } catch (JSONException e) {
            // Malformed request JSON is reported with -1 and the parser's message.
            callback.onResult(buildError(-1, "Failed to game leaderboard: " + e.getMessage()));
        }
    }

}
