/*
 * Contract for leaderboard handling, fetched from the module registry. It starts and stops
 * leaderboard data processing per game id and submits scores with a JSON payload.
 */
package app.sdk.bridge;

import org.json.JSONObject;

import module.Module;
import module.ModuleRegistry;

public interface LeaderboardManager extends Module {
    static LeaderboardManager get() {
        return (LeaderboardManager) ModuleRegistry.getModule(LeaderboardManager.class);
    }

    /**
     * Meant to be paired with stopProcessLeaderboardDataByGameId using the same gameId.
     */
    void startProcessLeaderboardDataByGameId(final String gameId);
    void stopProcessLeaderboardDataByGameId(final String gameId);
    void submitScore(final String venueId, final String seatId, final boolean allowFallback, final String issueCode, final String bindingCode, final JSONObject payload);
}
