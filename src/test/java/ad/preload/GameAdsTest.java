/*
 * Drives one game page through the JS ad calls from start to end. It checks readiness, loads an
 * unknown and then a known interstitial unit, shows the loaded ad, closes it with its "Close ad"
 * button, and checks that the ad is then used up. Answers come back as JSON with errNo 0 on
 * success and -1 on failure. The callbacks onAdShow and onAdClosed are read from what the
 * recording web view captured.
 */
package ad.preload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.sdk.bridge.AdManager;
import testing.HostGame;
import testing.Page;
import testing.RecordingWebView;

/** A game's page loads a full-screen ad, asks whether it is ready and shows it through the JS ads APIs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class GameAdsTest {

    /**
     * Builds the request shape for loading and showing: one provider entry under params.providers
     * that names the ad type and the unit id. The readiness query uses different keys (adSource,
     * adType, adUnitId).
     */
    private static JSONObject slots(String type, String unit) throws Exception {
        return new JSONObject().put("params", new JSONObject().put("providers", new JSONArray()
                .put(new JSONObject().put("provider", "ADMOB").put("params", new JSONObject().put("adsType", type).put("placementId", unit)))));
    }

    /**
     * Searches the whole window for the close control by its content description. It returns null
     * when no ad view is on screen, and a click on that null would throw.
     */
    private static View closeAdButton(Page page) {
        ArrayList<View> close = new ArrayList<>();
        page.activity.getWindow().getDecorView().findViewsWithText(close, "Close ad", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return close.isEmpty() ? null : close.get(0);
    }

    @Test
    public void aPageLoadsChecksAndShowsAFullScreenAd() throws Exception {
        // The SDK started by the app (QuavivelServiceImpl), with the ads of the app's AdMob plug.
        HostGame.startSdk("host-user-1", null);
        Page page = HostGame.open("puzzle-2048");

        JSONObject ready = new JSONObject().put("params", new JSONObject().put("providers", new JSONArray()
                .put(new JSONObject().put("adSource", "ADMOB").put("adType", "INTERSTITIAL").put("adUnitId", "game-interstitial"))));
        // Nothing has been loaded yet, so readiness is false.
        assertFalse(page.sync("isAdsReadySync", ready).getBoolean("data"));
        assertEquals("an ad unit AdMob does not know fails to load", -1, page.async("loadAdsAsync", slots("INTERSTITIAL", "no-such-unit"), 10000).getInt("errNo"));
        assertEquals(0, page.async("loadAdsAsync", slots("INTERSTITIAL", "game-interstitial"), 10000).getInt("errNo"));
        assertTrue(page.sync("isAdsReadySync", ready).getBoolean("data"));

        // A drama closed meanwhile tears its own ads down, not the page's.
        AdManager.get().destroy();
        JSONObject shown = page.async("showAdAsync", slots("INTERSTITIAL", "game-interstitial"), 10000);
        assertEquals(0, shown.getInt("errNo"));
        String uuid = shown.getJSONObject("data").getString("UUID");
        assertNotNull(RecordingWebView.find("onAdShow"));
        closeAdButton(page).performClick();
        assertTrue(Page.waitFor(5000, () -> RecordingWebView.find("onAdClosed") != null));
        // The close event carries the UUID from the show answer, which ties the callback to that
        // show.
        assertTrue(RecordingWebView.find("onAdClosed").contains(uuid));
        assertFalse("the shown ad is used up", page.sync("isAdsReadySync", ready).getBoolean("data"));
        // The ad was consumed by showing it, so a second show without a new load fails with -1.
        assertEquals(-1, page.async("showAdAsync", slots("INTERSTITIAL", "game-interstitial"), 10000).getInt("errNo"));
    }
}
