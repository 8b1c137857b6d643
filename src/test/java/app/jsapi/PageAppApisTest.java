/*
 * Covers the calls by which a game page reaches outside itself. Tracking, logging and server
 * events answer with a fixed empty success, or with an error code when a required field is
 * missing. The host method service set here answers callHostMethodAsync. Open calls start
 * activities, which are read back from the application's started-activity queue in call order. The
 * page is logged in first through loginSync and the matching onLoginStateChange event.
 */
package app.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.quavivel.android.sdk.platform.api.HostMethodService;
import com.quavivel.android.sdk.platform.biz.container.QuavivelContainerActivity;
import com.quavivel.android.sdk.platform.biz.drama.activity.QuavivelDramaDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testing.HostGame;
import testing.Page;
import testing.RecordingWebView;

/** A game page's tracking, logging, server events, scores, leaderboard, host methods and opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class PageAppApisTest {

    /** The host's own methods: it knows one, which echoes its parameters. */
    private static final HostMethodService HOST = new HostMethodService() {
        // Every sync host call gets an empty object, whatever the method name.
        @NonNull
        @Override
        public JSONObject invokeSync(String methodName, JSONObject jsonParam) {
            return new JSONObject();
        }

        @Override
        public void invokeAsync(String methodName, JSONObject jsonParam, @NonNull HostMethodCallback callback) {
            // Only "echo" succeeds, returning its parameters as data. Any other name reports
            // NOT_FOUND with a message that the page's error string then carries.
            if (methodName.equals("echo")) {
                callback.onResult("SUCCESS", "", jsonParam);
            } else {
                callback.onResult("NOT_FOUND", "no method " + methodName, null);
            }
        }
    };

    /**
     * Waits the full 2 s on a condition that never holds, giving the open time to finish. It then
     * takes the oldest started intent not yet read; each call consumes one, so calls must match
     * opens one to one.
     */
    private static Intent started() {
        Page.waitFor(2000, () -> false);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void appApisAnswerFromTheHostAndTheServerAndOpenWhatThePageAsks() throws Exception {
        HostGame.startSdk("host-user-2", HOST);
        Page page = HostGame.open("puzzle-2048");
        HostGame.event("onLoginStateChange", "uuid", page.sync("loginSync", new JSONObject()).getJSONObject("data").getString("uuid"));

        // The exact string expected: errNo 0, an empty errMsg and empty data, in that key order.
        String ok = "{\"errNo\":0,\"errMsg\":\"\",\"data\":{}}";
        assertEquals(ok, page.async("trackAsync", new JSONObject().put("event", "level_start").put("data", new JSONObject().put("level", 3)), 15000).toString());
        assertEquals(ok, page.async("userTrackAsync", new JSONObject().put("event", "tap").put("params", new JSONObject()), 15000).toString());
        assertEquals(ok, page.async("logAsync", new JSONObject().put("level", "info").put("message", "hello"), 15000).toString());
        assertEquals(ok, page.async("sendServerEventAsync", new JSONObject().put("payload", new JSONObject().put("eventType", "PAGE_SHARE")), 15000).toString());
        // Without its data field, trackAsync fails with -1; logAsync does the same without its
        // level.
        assertEquals(-1, page.async("trackAsync", new JSONObject().put("event", "level_start"), 15000).getInt("errNo"));
        assertEquals(-1, page.async("logAsync", new JSONObject().put("message", "hello"), 15000).getInt("errNo"));
        // An empty request to sendServerEventAsync gets -100, a different code from the other
        // missing-field failures.
        assertEquals(-100, page.async("sendServerEventAsync", new JSONObject(), 15000).getInt("errNo"));

        // A finished game's score is sent on as a server event; the call itself has no answer.
        assertNull(page.async("notifyTaskGameInfoAsync", new JSONObject().put("event", "GAME_ENDED")
                .put("inGameInfo", new JSONObject().put("score", 4096).put("levelId", "level-7")), 3000));
        // The tree's host keeps no leaderboard of its own.
        assertEquals("host game leaderboard not available", page.sync("requestGameLeaderboardSync", new JSONObject().put("gameId", "puzzle-2048")).getString("errMsg"));
        // The async leaderboard call fails the same way, with errNo -1.
        assertEquals(-1, page.async("requestGameLeaderboardAsync", new JSONObject().put("gameId", "puzzle-2048"), 15000).getInt("errNo"));

        JSONObject params = new JSONObject().put("amount", 12);
        // The echoed params come back as a JSON string in data, equal to the sent object's
        // toString.
        assertEquals(params.toString(), page.async("callHostMethodAsync", new JSONObject().put("method", "echo").put("params", params), 15000).getString("data"));
        // The host's NOT_FOUND status and its message are joined with a comma into the message of
        // errNo -2.
        assertEquals("{\"errNo\":-2,\"errMsg\":\"Failed to invoke CallHostMethodASync : NOT_FOUND,no method pay\"}",
                page.async("callHostMethodAsync", new JSONObject().put("method", "pay"), 15000).toString());

        String help = "https://help.paylater.example/faq";
        // Both open calls start an activity whose intent carries the url extra unchanged.
        for (String api : new String[]{"openPageSync", "openSystemBrowserSync"}) {
            assertEquals(0, page.sync(api, new JSONObject().put("url", help)).getInt("errNo"));
            assertEquals(help, started().getStringExtra("url"));
        }
        assertEquals(0, page.sync("openDramaSync", new JSONObject().put("dramaId", "d100")).getInt("errNo"));
        assertEquals(QuavivelDramaDetailActivity.class.getName(), started().getComponent().getClassName());
        // Without dramaId the call fails with org.json's message for a missing key.
        assertEquals("No value for dramaId", page.sync("openDramaSync", new JSONObject()).getString("errMsg"));
        String other = "https://game.example/?gameId=space-run&joliSource=src.e30.sig";
        // A schema for another game opens a new container activity.
        assertEquals(0, page.sync("openSchemaSync", new JSONObject().put("schema", other)).getInt("errNo"));
        assertEquals(QuavivelContainerActivity.class.getName(), started().getComponent().getClassName());
    }
}
