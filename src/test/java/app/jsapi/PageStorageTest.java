/*
 * Exercises a game page's local and global storage calls in their sync and async forms across two
 * openings of the same game. The first page writes, reads, lists and removes keys, then polls
 * until the LocalStorage files for the "global" and "puzzle-2048" stores show the change. The
 * second page is opened after the container's 2 s guard and must see what the first left,
 * including a value written twice just before closing. Both clear calls, every lookup of an absent
 * key, and calls missing their key are checked last.
 */
package app.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavivel.android.sdk.platform.biz.cpapi.APIError;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import jsb.handlers.LocalStorage;
import testing.HostGame;
import testing.Page;
import testing.RecordingWebView;

/** A game page's storage calls: the game's local store and the global one keep their values across containers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class PageStorageTest {

    /**
     * Builds the params the setters take. The value is always passed as a string, and dataType
     * records how it was given, for example "number" for "1024".
     */
    private static JSONObject item(String key, String data, String type) throws Exception {
        return new JSONObject().put("key", key).put("data", data).put("dataType", type);
    }

    private static JSONObject key(String key) throws Exception {
        return new JSONObject().put("key", key);
    }

    @Test
    public void storagePairsKeepTheirValuesInANewContainerAndMissingKeysAnswerTheirError() throws Exception {
        HostGame.startSdk("host-user-1", null);
        // The global store keeps values between openings, so a nanoTime suffix gives this run a
        // key no earlier run has stored.
        String global = "theme-" + System.nanoTime();
        Page page = HostGame.open("puzzle-2048");
        // A sync call that succeeds answers errNo 0 with nothing more checked.
        assertEquals(0, page.sync("setLocalStorageSync", item("best", "1024", "number")).getInt("errNo"));
        assertEquals(0, page.async("setLocalStorageAsync", item("name", "ann", "string"), 15000).getInt("errNo"));
        // A global value set without waiting for the answer, then another: both are kept.
        String font = "font-" + System.nanoTime();
        page.send("setGlobalStorageAsync", item(font, "serif", "string"));
        assertEquals(0, page.async("setGlobalStorageAsync", item(global, "dark", "string"), 15000).getInt("errNo"));
        // The sync getter returns the stored pair as JSON text in data. For "best" set as number
        // "1024", that text is {"dataType":"number","data":"1024"}. The async getter on the next
        // line instead returns an object whose data field is the bare value.
        assertEquals("{\"dataType\":\"number\",\"data\":\"1024\"}", page.sync("getLocalStorageSync", key("best")).getString("data"));
        assertEquals("ann", page.async("getLocalStorageAsync", key("name"), 15000).getJSONObject("data").getString("data"));
        // The keys come back as JSON array text, so this check also fixes their order: best before
        // name.
        assertEquals("[\"best\",\"name\"]", page.async("getLocalStorageInfoAsync", new JSONObject(), 15000).getJSONObject("data").getString("keys"));
        assertEquals(0, page.sync("removeLocalStorageSync", key("best")).getInt("errNo"));
        // Both stores are written to their files a moment later.
        Page.waitFor(5000, () -> new LocalStorage("global", "test").hasKey(global)
                && !new LocalStorage("puzzle-2048", "test").hasKey("best"));

        // Saved again within a second of the last write, and the game closed at once: the second value is kept.
        page.sync("setLocalStorageSync", item("level", "5", "number"));
        Page.idle();
        page.sync("setLocalStorageSync", item("level", "6", "number"));
        // The page closes right after the second write, so the reopened game must read 6, not 5,
        // to show the later write was saved.
        page.close();

        // The container ignores an open within 2 s of the last one.
        Thread.sleep(2100);
        // Opened more than 2 s after the first page, so the container does not ignore it.
        Page again = HostGame.open("puzzle-2048");
        assertEquals("{\"dataType\":\"number\",\"data\":\"6\"}", again.sync("getLocalStorageSync", key("level")).getString("data"));
        again.sync("removeLocalStorageSync", key("level"));
        assertEquals("ann", again.async("getLocalStorageAsync", key("name"), 15000).getJSONObject("data").getString("data"));
        // With best removed on the first page and level just removed, name is the only key left.
        assertEquals("[\"name\"]", again.sync("getLocalStorageInfoSync", new JSONObject()).getJSONObject("data").getString("keys"));
        assertEquals("dark", again.async("getGlobalStorageAsync", key(global), 15000).getJSONObject("data").getString("data"));
        String globalKeys = again.async("getGlobalStorageInfoAsync", new JSONObject(), 15000).getJSONObject("data").getString("keys");
        // The check uses contains because the global store may hold keys from other runs. It
        // covers font, whose setter was sent without waiting for its answer.
        assertTrue(globalKeys, globalKeys.contains(global) && globalKeys.contains(font));
        assertEquals(0, again.async("removeLocalStorageAsync", key("name"), 15000).getInt("errNo"));
        assertEquals("[]", again.sync("getLocalStorageInfoSync", new JSONObject()).getJSONObject("data").getString("keys"));
        // Each clear variant is preceded by a write, so the empty key list afterwards shows that
        // the clear did something. The async variant waits up to 15 s for its answer.
        for (String clear : new String[]{"clearLocalStorageSync", "clearLocalStorageAsync"}) {
            again.sync("setLocalStorageSync", item("level", "3", "number"));
            assertEquals(0, (clear.endsWith("Sync") ? again.sync(clear, new JSONObject()) : again.async(clear, new JSONObject(), 15000)).getInt("errNo"));
            assertEquals("[]", again.sync("getLocalStorageInfoSync", new JSONObject()).getJSONObject("data").getString("keys"));
        }

        // A nanoTime key that neither store can already hold.
        JSONObject none = key("none-" + System.nanoTime());
        for (JSONObject answer : new JSONObject[]{again.sync("getLocalStorageSync", none), again.sync("removeLocalStorageSync", none),
                again.async("getLocalStorageAsync", none, 15000), again.async("removeLocalStorageAsync", none, 15000),
                again.async("getGlobalStorageAsync", none, 15000)}) {
            // All five lookups answer errNo 2001, and their message appends the key with no space,
            // for example "storage key not exist:none-123".
            assertEquals(answer.toString(), 2001, answer.getInt("errNo"));
            assertEquals("storage key not exist:" + none.getString("key"), answer.getString("errMsg"));
        }
        // A call without its key: the sync path's own catch-all, the async setter's -1.
        assertEquals(APIError.CLIENT_EXECUTE_EXCEPTION.getCode(), again.sync("getLocalStorageSync", new JSONObject()).getInt("errNo"));
        assertEquals(-1, again.async("setLocalStorageAsync", new JSONObject().put("data", "x").put("dataType", "string"), 15000).getInt("errNo"));
    }
}
