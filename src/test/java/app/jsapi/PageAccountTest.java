/*
 * Takes a game page through login, its environment, its wallet balances and logout. Each JS call's
 * answer is checked against the server's state and the host's onLoginStateChange events. Login and
 * logout answer at once with a uuid, and the event that carries the outcome is found by that uuid.
 * Calls that no handler serves return errNo -1 with "not implemented" followed by the call's name.
 */
package app.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.config.SdkInfo;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.platform.PlatformServer;
import testing.HostGame;
import testing.Page;
import testing.RecordingWebView;

/** A game page's login, login state, environment and wallet calls; names nothing registers answer "not implemented". */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class PageAccountTest {

    @Test
    public void thePageLogsInThroughTheHostReadsItsUserAndWalletAndLogsOut() throws Exception {
        HostGame.startSdk("host-user-1", null);
        // The stand-in's billing sells nothing: the membership the wallet shows is bought by the test itself.
        PlatformServer.instance().state.subscribe("u1001", "STANDARD", "plan-monthly", System.currentTimeMillis() + 30L * 24 * 3600_000);
        Page page = HostGame.open("puzzle-2048");
        JSONObject none = new JSONObject();
        // Before loginSync the host user is reported as logged out.
        assertFalse(page.sync("envSync", none).getJSONObject("data").getJSONObject("hostUserInfo").getBoolean("isLogin"));

        String uuid = page.sync("loginSync", none).getJSONObject("data").getString("uuid");
        // Picks the event whose uuid matches this login call, which ties the outcome to this
        // request.
        JSONObject login = HostGame.event("onLoginStateChange", "uuid", uuid);
        assertTrue(login.getBoolean("isLogin"));
        assertFalse(login.getBoolean("isFirstLogin"));
        JSONObject env = page.sync("envSync", none).getJSONObject("data");
        assertEquals("u1001", env.getJSONObject("hostUserInfo").getString("uid"));
        // The token in the environment must be the one the login event delivered.
        assertEquals(login.getString("token"), env.getJSONObject("hostUserInfo").getString("token"));
        assertEquals("https://game.example/?gameId=puzzle-2048&joliSource=src.e30.sig", env.getString("schema"));
        assertEquals(page.webView.getWebViewId(), env.getInt("webviewId"));
        assertEquals(SdkInfo.getAppName(), env.getJSONObject("hostInfo").getString("appName"));
        assertEquals(SdkInfo.getAppVersion(), env.getJSONObject("hostInfo").getString("version"));
        assertTrue(page.async("checkLoginAsync", none, 15000).getJSONObject("data").getBoolean("isLogin"));

        JSONObject wallet = PlatformServer.instance().state.digitalState("u1001");
        // The async and sync forms are both checked against the same server wallet, so the two
        // paths must agree.
        for (JSONObject coins : new JSONObject[]{page.async("requestCoinDetailsAsync", none, 15000), page.sync("requestCoinDetailsSync", none)}) {
            assertEquals(wallet.getInt("gemBalance"), coins.getJSONObject("data").getInt("gemBalance"));
            assertEquals(wallet.getInt("coinBalance"), coins.getJSONObject("data").getInt("coinBalance"));
            // ACTIVE comes from the subscription set up before the page opened.
            assertEquals("ACTIVE", coins.getJSONObject("data").getJSONObject("subUser").getString("status"));
        }

        uuid = page.sync("logoutSync", none).getJSONObject("data").getString("uuid");
        assertFalse(HostGame.event("onLoginStateChange", "uuid", uuid).getBoolean("isLogin"));
        // After logout, the server-side check also reports logged out, not only the event.
        assertFalse(page.async("checkLoginAsync", none, 15000).getJSONObject("data").getBoolean("isLogin"));

        // The whole answer is compared as a string, so the key order (errNo, then errMsg) is part
        // of what is checked.
        assertEquals("{\"errNo\":-1,\"errMsg\":\"not implemented getUserInfoSync\"}", page.sync("getUserInfoSync", none).toString());
        assertEquals("{\"errNo\":-1,\"errMsg\":\"not implemented getUserInfoAsync\"}", page.async("getUserInfoAsync", none, 15000).toString());
    }
}
