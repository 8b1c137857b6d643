package sdk.entry;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sdk.entry.DramaFeed.find;
import static sdk.entry.DramaFeed.overlay;
import static sdk.entry.DramaFeed.waitFor;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.drama2.UnlockApi;
import feed.DramaFeedItemView;
import feedad.DramaFeedAdView;

/**
 * Too few gems, from the app's start: the ads the app's AdMob plug serves. A reward ad unlocks only after its reward, and
 * one closed early falls through to the native ad in the feed.
 */
@RunWith(RobolectricTestRunner.class)
public class EpisodeUnlockAdsTest {

    @Test
    public void tooFewGemsUnlockWithTheAppsAdsOnlyOnceWatched() throws Exception {
        DramaFeed feed = new DramaFeed();
        // host-user-2 holds 5 gems: too few for an episode (10); no paid membership.
        feed.openFromApp("host-user-2");
        DramaFeedItemView item = feed.page(4);
        UnlockApi unlock = item.getDramaDetailContext().getDetailHelper();
        assertTrue(waitFor(5000, overlay(item)::isOverlayVisible));

        // The reward ad shows; closed before its video ends, it unlocks nothing and the native ad follows.
        assertTrue(waitFor(15000, () -> feed.closeAdButton() != null));
        feed.closeAdButton().performClick();
        assertTrue(waitFor(15000, () -> !find(item, DramaFeedAdView.class, new ArrayList<>()).isEmpty()));
        assertTrue("no unlock on the dismissed reward ad", unlock.getEpisodeState(4).isLocked());
        // The native ad unlocks once its 5 s countdown ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(waitFor(15000, () -> !unlock.getEpisodeState(4).isLocked()));

        // Episode 5: the replenished reward ad unlocks after its reward.
        DramaFeedItemView next = feed.page(5);
        assertTrue(waitFor(15000, () -> feed.closeAdButton() != null));
        assertTrue(unlock.getEpisodeState(5).isLocked());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertTrue(waitFor(15000, () -> !unlock.getEpisodeState(5).isLocked()));
        feed.closeAdButton().performClick();
        assertTrue(waitFor(15000, () -> !overlay(next).isOverlayVisible()));
    }
}
