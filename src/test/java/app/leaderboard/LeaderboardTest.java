/*
 * Starts the SDK as a named user, opens puzzle-2048 in the game container and has its page report
 * two game-end scores. The leaderboard read back over NetworkApi must list that user once, with
 * the higher score and rank 1. The board helper is polled until the reports show up, because the
 * page call gives no answer to wait on.
 */
package app.leaderboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quavivel.android.sdk.platform.biz.container.QuavivelContainerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.network.NetworkApi;
import app.url.ApiUrl;
import schema.JoliSchema;
import testing.Page;
import testing.RecordingWebView;

/** A game's page reports its results (notifyTaskGameInfoAsync); the server's leaderboard keeps the player's best score. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class LeaderboardTest {

    /**
     * Fetches the puzzle-2048 leaderboard and returns the response's data object, which holds the
     * caller's own entry under "me" and the entry count under "total".
     */
    private static JSONObject board() throws Exception {
        return NetworkApi.request(ApiUrl.buildUrl("/api/games/leaderboard?gameId=puzzle-2048"), null).toJson().getJSONObject("data");
    }

    @Test
    public void scoresAPageReportsComeBackFromTheServersLeaderboard() throws Exception {
        String user = Page.startSdkAs("leader-1");
        JoliSchema.openGameDetail("puzzle-2048", "2048 Puzzle", "home");
        Page page = Page.openStarted(QuavivelContainerActivity.class, 20000);
        assertTrue(page.loadToComplete());

        // The higher score is sent first, so a board showing 1200 proves the later, lower 800 did
        // not replace it.
        for (int score : new int[]{1200, 800}) {
            // The page gets no answer to this call; the score goes to the server as an in-game event.
            assertNull(page.async("notifyTaskGameInfoAsync", new JSONObject().put("event", "GAME_ENDED")
                    .put("inGameInfo", new JSONObject().put("score", score).put("levelId", "L3")), 300));
        }
        // Both reports must have landed. A request that throws while the server catches up counts
        // as not yet, and polling stops after 10 s.
        assertTrue(Page.waitFor(10000, () -> {
            try {
                // A total of 1 shows that both reports were kept as a single entry for the user.
                return board().optJSONObject("me") != null && board().getInt("total") == 1;
            } catch (Exception e) {
                return false;
            }
        }));
        JSONObject me = board().getJSONObject("me");
        assertEquals(user, me.getString("userId"));
        assertEquals(1200, me.getInt("score"));
        assertEquals(1, me.getInt("rank"));
    }
}
