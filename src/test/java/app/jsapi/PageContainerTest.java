/*
 * Opens a game page and checks the container services around it. The ready event reports the user
 * as logged out, and script loads are served from the local JS-SDK 1.4.2 files. Keyboard calls
 * toggle the input method, and a container config hides the capsule button. Exit waits on the
 * page's answer to onBeforeExit, which takes two threads: a helper thread watches for the next
 * onBeforeExit and answers through the bridge's doExit, while the test thread blocks on
 * exitAppAsync.
 */
package app.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.webview.JsBridge;
import capsule.CapsuleButton;
import testing.HostGame;
import testing.Page;
import testing.RecordingWebView;

/** A game page and its container: service-ready event, JS-SDK scripts, network, keyboard, capsule, exit. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class PageContainerTest {

    /**
     * Reads the expected script relative to the working directory, so the test must run where
     * stubs/data can be found.
     */
    private static String script(String name) throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/data/jssdk/1.4.2", name)), "UTF-8");
    }

    @Test
    public void thePageGetsItsScriptsAndContainerAndExitsWhenItAgrees() throws Exception {
        HostGame.startSdk("host-user-1", null);
        Page page = HostGame.open("puzzle-2048");
        JSONObject none = new JSONObject();
        assertFalse(HostGame.events("onQuavivelServiceReady").get(0).getJSONObject("runtimeInfo").getBoolean("isLogin"));

        String path = "https://cdn.demosdk.example/@jolibox/%s@1.4.2/dist/index.js";
        // The loaded script's text must equal the local file's text exactly.
        assertEquals(script("bootstrap.js"), page.sync("loadScriptSync", new JSONObject().put("path", String.format(path, "bootstrap"))).getString("data"));
        assertEquals(script("implement.js"), page.sync("loadScriptSync", new JSONObject().put("path", String.format(path, "implement"))).getString("data"));
        // A path without a package@version segment is rejected with errNo -1.
        assertEquals("{\"errNo\":-1,\"errMsg\":\"params illegal,jsPackageAndVersion null\"}",
                page.sync("loadScriptSync", new JSONObject().put("path", "index.js")).toString());
        assertTrue(page.sync("getNetworkStatusSync", none).getJSONObject("data").getBoolean("isConnected"));

        InputMethodManager ime = (InputMethodManager) page.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertEquals(0, page.sync("showKeyboardSync", none).getInt("errNo"));
        assertTrue(shadowOf(ime).isSoftInputVisible());
        assertEquals(0, page.sync("hideKeyboardSync", none).getInt("errNo"));
        assertFalse(shadowOf(ime).isSoftInputVisible());
        assertEquals(0, page.sync("updateContainerConfigSync", new JSONObject().put("displayCapsuleButton", false)).getInt("errNo"));
        // INVISIBLE rather than GONE, so the hidden button still takes up its space in the layout.
        assertEquals(View.INVISIBLE, page.view(CapsuleButton.class).getVisibility());

        // The page is asked before the exit and answers through doExit; once it refuses, then it agrees.
        JsBridge bridge = (JsBridge) shadowOf(page.webView).getJavascriptInterface("JoliAndroidSDKBridge");
        for (boolean interrupt : new boolean[]{true, false}) {
            int asked = HostGame.events("onBeforeExit").size();
            // Started before exitAppAsync because that call blocks until the page answers; the
            // helper polls for the new onBeforeExit event.
            new Thread(() -> bridge.doExit(answerBeforeExit(asked, interrupt))).start();
            JSONObject exit = page.async("exitAppAsync", none, 15000);
            // Interrupting keeps the activity open; agreeing reports exitSuccess true.
            assertEquals(!interrupt, exit.getJSONObject("data").getBoolean("exitSuccess"));
            // The answer and the finish reach the main thread separately.
            assertTrue(interrupt ? !page.activity.isFinishing() : Page.waitFor(5000, page.activity::isFinishing));
        }
    }

    /** The page's answer to the next onBeforeExit: its uuid and whether the page interrupts the exit. */
    private static String answerBeforeExit(int asked, boolean interrupt) {
        try {
            // Polls every 20 ms for up to 15 s until an event beyond the count asked appears. If
            // none arrives, get(asked) throws and the helper thread ends with an
            // IllegalStateException.
            for (long end = System.currentTimeMillis() + 15000; HostGame.events("onBeforeExit").size() == asked
                    && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
            }
            // The uuid ties this answer to the onBeforeExit request it replies to.
            String uuid = HostGame.events("onBeforeExit").get(asked).getString("uuid");
            return new JSONObject().put("uuid", uuid).put("shouldInterrupt", interrupt).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
