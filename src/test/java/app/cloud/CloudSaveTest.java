package app.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quavivel.android.sdk.platform.biz.container.QuavivelContainerActivity;

import java.io.File;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.config.SdkInfo;
import schema.JoliSchema;
import stubs.platform.PlatformServer;
import stubs.platform.PlatformState;
import testing.Page;
import testing.RecordingWebView;

/**
 * Cloud save of a logged-in player's whitelisted game: what the page stores goes to the server once the game is idle,
 * and an open on a device without that data gets it back from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class CloudSaveTest {

    private static Page open() throws Exception {
        JoliSchema.openGameDetail("puzzle-2048", "2048 Puzzle", "home");
        Page page = Page.openStarted(QuavivelContainerActivity.class, 20000);
        assertTrue(page.loadToComplete());
        return page;
    }

    @Test
    public void savedDataGoesToTheServerAndComesBackOnAnotherDevice() throws Exception {
        String user = Page.startSdkAs("saver-1");
        PlatformState server = PlatformServer.instance().state;
        Page page = open();
        JSONObject set = page.async("setLocalStorageAsync",
                new JSONObject().put("key", "best").put("data", "2048").put("dataType", "number"), 5000);
        assertEquals(0, set.getInt("errNo"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21)); // the game idles: its storage syncs
        assertTrue(Page.waitFor(10000, () -> server.progressKey(user, "puzzle-2048") != null));
        JSONObject saved = new JSONObject(new String(server.progressBlob(server.progressKey(user, "puzzle-2048")), "UTF-8"));
        assertEquals("2048", saved.getJSONObject("best").getString("data"));

        // Another device: no local copy of the game's storage.
        page.activity.finish();
        Page.idle();
        File local = new File(SdkInfo.getExternalSdkDir(), "localStorage/puzzle-2048/main.json");
        assertTrue(Page.waitFor(5000, () -> local.delete() || !local.exists()));
        Thread.sleep(2100); // the container takes no second open within 2 s
        Page again = open();
        JSONObject got = again.sync("getLocalStorageSync", new JSONObject().put("key", "best"));
        assertEquals(got.toString(), "2048", got.getJSONObject("data").getString("data"));
        // The device keeps what came from the server (its write is not dropped by the storage's idle check).
        assertTrue(Page.waitFor(5000, () -> local.length() > 0));
        assertTrue(new JSONObject(new String(java.nio.file.Files.readAllBytes(local.toPath()), "UTF-8")).has("best"));
    }
}
