package com.quavivel.android.sdk.platform.biz.container.loading;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.AdView;
import com.quavivel.android.sdk.platform.biz.container.QuavivelContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import schema.JoliSchema;
import testing.HostGame;
import testing.Page;
import testing.RecordingWebView;

/** A game's loading view shows the host's banner; a game opened again within the settings' cool-down (120 s) gets none. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class LoadingBannerTest {

    @Test
    public void theLoadingViewShowsABannerOnceWithinTheCoolDown() throws Exception {
        // The SDK started by the app (QuavivelServiceImpl), with the banner of the app's AdMob plug.
        HostGame.startSdk("host-user-1", null);
        JoliSchema.openGameDetail("puzzle-2048", "2048 Puzzle", "home");
        Page first = Page.started(QuavivelContainerActivity.class);
        assertTrue("the banner shows on the loading view", Page.waitFor(20000, () -> {
            AdView banner = first.view(AdView.class);
            return banner != null && banner.isShown();
        }));
        assertTrue(Page.waitFor(20000, () -> first.loadedUrl() != null));
        assertTrue(first.loadToComplete());
        first.activity.finish();

        Thread.sleep(2100); // the container takes no second open within 2 s
        JoliSchema.openGameDetail("puzzle-2048", "2048 Puzzle", "home");
        Page second = Page.openStarted(QuavivelContainerActivity.class, 20000);
        assertFalse(Page.waitFor(3000, () -> second.view(AdView.class) != null));
        assertNull("no banner inside the cool-down", second.view(AdView.class));
    }
}
