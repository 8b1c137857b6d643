/*
 * Opens drama d100 at episode 1 through the launcher, starts the activity the SDK asked for, and
 * waits for episode 1's page to be active. The test opens the episode panel and closes it with
 * back, then opens it again and picks episode 3. It then taps the pendant and reads the next
 * activity the app was asked to start.
 */
package drama;

import static drama.DramaScreen.page;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.quavivel.android.sdk.platform.api.DramaDetailConfig;
import com.quavivel.android.sdk.platform.api.QuavivelSDKProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.drama.detail.DramaDetailViewImpl;
import app.drama.rightbar.EpisodesItemView;
import app.panel.PanelMask;
import app.sdk.bridge.DramaDetailLauncher;
import drama2.DramaEpisodeSelectionView;
import pendant.DraggablePendantView;

/** The episode list over the feed (back closes it, a picked episode moves the feed there) and the pendant, which opens its mini-app. */
@RunWith(RobolectricTestRunner.class)
public class DramaEpisodeListTest {

    @Test
    public void episodeListJumpsToThePickedEpisodeAndThePendantOpensItsMiniApp() throws Exception {
        // The empty provider keeps every default of the SDK.
        Application app = DramaScreen.startSdk(new QuavivelSDKProvider() {
        });
        DramaDetailLauncher.get().openDramaDetail(new DramaDetailConfig("d100", 1));
        Activity activity = DramaScreen.startedActivity(app);
        assertTrue(DramaScreen.waitFor(() -> page(activity, 1) != null && page(activity, 1).isActive(), 15000));
        // The mask and pendant checks are made against this first detail view found in the window.
        DramaDetailViewImpl detail = DramaScreen.all(activity.getWindow().getDecorView(), DramaDetailViewImpl.class).get(0);

        DramaScreen.all(page(activity, 1), EpisodesItemView.class).get(0).performClick();
        assertTrue(PanelMask.hasMask(detail));
        // Back must go to the open panel: the mask clears and the activity does not finish.
        activity.onBackPressed();
        assertTrue(DramaScreen.waitFor(() -> !PanelMask.hasMask(detail), 5000));
        assertFalse(activity.isFinishing());

        DramaScreen.all(page(activity, 1), EpisodesItemView.class).get(0).performClick();
        // Episode cells in the selection view are found by a tag equal to their episode number, so
        // tag 3 is episode 3.
        DramaScreen.all(detail, DramaEpisodeSelectionView.class).get(0).findViewWithTag(3).performClick();
        assertTrue(DramaScreen.waitFor(() -> page(activity, 3) != null && page(activity, 3).isActive() && !PanelMask.hasMask(detail), 15000));
        // Episode 1's page stays bound after the jump but is no longer the active one.
        assertFalse(page(activity, 1).isActive());

        DraggablePendantView pendant = DramaScreen.all(detail, DraggablePendantView.class).get(0);
        assertTrue(pendant.isShown());
        pendant.performClick();
        // The condition is never true, so this only runs the main thread for 500 ms while the
        // click's start request goes out.
        DramaScreen.waitFor(() -> false, 500);
        Intent miniApp = shadowOf(app).getNextStartedActivity();
        // The intent's text is the failure message, so a wrong target shows what was started
        // instead.
        assertTrue(String.valueOf(miniApp), miniApp.getComponent().getClassName().endsWith("QuavivelMiniAppContainerActivity"));
    }
}
