package app.jsbridge.handlers;

import com.quavivel.android.sdk.platform.api.HostGameService;
import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule;

import org.json.JSONObject;

import core.SdkContext;

/**
 * requestGameLeaderboardSync: the leaderboard the host already holds for a game (the async
 * variant asks the server through the host). gameId is optional, as in the async handler.
 */
public class RequestGameLeaderboardSyncApiHandler extends BaseSyncApiHandler {
    @Override
    public JSONObject handle(IBridgeModule.BridgeHandler handler, String params) {
        String gameId = "";
        try {
            gameId = new JSONObject(params).optString("gameId");
        } catch (Exception e) {
            return error(-1, "Failed to game leaderboard: " + e.getMessage());
        }
        HostGameService hostGameService = SdkContext.getInstance().getHostGameService();
        if (hostGameService == null || !hostGameService.useHostGameLeaderboard()) {
            return error(-1, "host game leaderboard not available");
        }
        JSONObject data = hostGameService.getAllLeaderboardDataByGameId(gameId);
        if (data == null) {
            return error(-1, "Failed to game leaderboard");
        }
        return success(data);
    }
}
