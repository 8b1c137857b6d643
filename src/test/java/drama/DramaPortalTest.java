/*
 * Opens the drama portal page as the app starts it and calls the bridge's openDramaSync for d100,
 * which must answer errNo 0. The activity the app was then asked to start must be the drama detail
 * activity. Episode 1's page becomes active and plays once its player has a surface.
 */
package drama;

import static drama.DramaScreen.page;
import static drama.DramaScreen.player;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quavivel.android.sdk.platform.biz.drama.activity.QuavivelDramaDetailActivity;
import com.quavivel.android.sdk.platform.biz.drama.detail.feeds.player.FeedExoPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.Page;

/** From the app's start, the drama portal's page opens a drama through the SDK's bridge (openDramaSync); its first episode plays. */
@RunWith(RobolectricTestRunner.class)
public class DramaPortalTest {

    @Test
    public void aDramaPickedInThePortalPlaysItsFirstEpisode() throws Exception {
        Page portal = Page.portal("QUAVIVEL_DRAMA");
        // errNo 0 is the answer this test requires from the bridge call.
        assertEquals(0, portal.sync("openDramaSync", new JSONObject().put("dramaId", "d100")).getInt("errNo"));

        // No SDK start hands back an application here, so the Robolectric one is read for the
        // started intent.
        Activity activity = DramaScreen.startedActivity(RuntimeEnvironment.getApplication());
        assertTrue(activity instanceof QuavivelDramaDetailActivity);
        assertTrue(DramaScreen.waitFor(() -> page(activity, 1) != null && page(activity, 1).isActive(), 15000));
        FeedExoPlayer player = player(page(activity, 1));
        // The player gets a surface the way a device's renderer would give it one, and then must
        // reach state 4 with a moving position.
        DramaScreen.giveSurface(player);
        assertTrue(DramaScreen.waitFor(() -> player.getPlayState() == 4 && player.getCurrentPosition() > 0, 20000));
    }
}
