package app.quavivel.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.quavivel.android.sdk.platform.biz.container.QuavivelMiniAppContainerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.jsbridge.JsBridgeHelper;
import schema.JoliSchema;
import testing.Page;
import testing.RecordingWebView;

/** From the app's start, the game portal's page opens a mini-app through openSchemaSync; it loads to complete in the mini-app container. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class MiniAppPortalTest {

    @Test
    public void aMiniAppPickedInThePortalLoadsToCompleteInItsContainer() throws Exception {
        Page portal = Page.portal("QUAVIVEL_GAME");
        String source = Uri.parse(portal.loadedUrl()).getQueryParameter("joliSource");
        String schema = JoliSchema.buildContentUrl("coin-wallet", "vertical", source, "/history", null);
        assertEquals(0, portal.sync("openSchemaSync", new JSONObject().put("schema", schema)).getInt("errNo"));

        Page app = Page.openStarted(QuavivelMiniAppContainerActivity.class, 20000);
        String base = JsBridgeHelper.getBaseUrl("coin-wallet");
        assertTrue(app.loadedUrl(), app.loadedUrl().startsWith(base + "/history?"));
        assertEquals(GamePortalTest.data("coin-wallet/files/css/app.css"), app.text(base + "/css/app.css"));
        // The device turns while the mini-app's loading view shows; the app hands the SDK no loading view of its own.
        app.turn("+land");
        assertTrue(app.loadToComplete());
    }
}
