/*
 * Opens the game portal page, has it call openSchemaSync for the landscape game space-run, and
 * follows the game container that starts. The container asks for landscape and loads nothing until
 * the test turns the device. After the turn, the page URL sits under the game's base URL and
 * serves the package's index.html. data and game are package-visible helpers for reading expected
 * files and building the schema params.
 */
package app.quavivel.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.net.Uri;

import com.quavivel.android.sdk.platform.biz.container.QuavivelContainerActivity;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.jsbridge.JsBridgeHelper;
import testing.Page;
import testing.RecordingWebView;

/** From the app's start, the game portal's page opens the game the user picks through the SDK's bridge (openSchemaSync). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class GamePortalTest {

    /**
     * Paths are resolved under stubs/data/games relative to the working directory, and the file is
     * decoded as UTF-8.
     */
    static String data(String path) throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/data/games", path)), "UTF-8");
    }

    /** What the portal page's openSchemaSync hands the SDK for a game of the app's source. */
    static JSONObject game(Page portal, String id) throws Exception {
        // The joliSource is copied from the portal's own URL, so the game is opened under the same
        // source as the portal.
        String source = Uri.parse(portal.loadedUrl()).getQueryParameter("joliSource");
        return new JSONObject().put("schema", "https://game.example/?gameId=" + id + "&joliSource=" + source);
    }

    @Test
    public void aLandscapeGamePickedInThePortalLoadsToCompleteAfterTheScreenTurns() throws Exception {
        Page portal = Page.portal("QUAVIVEL_GAME");
        assertEquals(0, portal.sync("openSchemaSync", game(portal, "space-run")).getInt("errNo"));

        Page page = Page.started(QuavivelContainerActivity.class);
        assertTrue(Page.waitFor(20000, () -> page.activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE));
        // While the screen is still portrait, no game URL has been loaded.
        assertNull(page.loadedUrl());
        // Only after the configuration turns to landscape does the game's load start.
        page.turn("+land");
        assertTrue(Page.waitFor(5000, () -> page.loadedUrl() != null));
        String base = JsBridgeHelper.getBaseUrl("space-run");
        // The game loads at the root of its base URL, followed by a query string.
        assertTrue(page.loadedUrl(), page.loadedUrl().startsWith(base + "/?"));
        assertEquals(data("space-run/files/index.html"), page.text(page.loadedUrl()));
        assertTrue(page.loadToComplete());
    }
}
