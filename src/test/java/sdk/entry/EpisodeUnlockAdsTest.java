package sdk.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sdk.entry.DramaFeed.find;
import static sdk.entry.DramaFeed.overlay;
import static sdk.entry.DramaFeed.waitFor;

import android.os.Looper;

import com.quavivel.android.sdk.platform.api.AbsMembershipDetailView;
import com.quavivel.android.sdk.platform.api.HostUIService;
import com.quavivel.android.sdk.platform.api.IExternalMembershipController;
import com.quavivel.android.sdk.platform.api.core.JoliResult;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.drama2.UnlockApi;
import feed.DramaFeedItemView;
import feedad.DramaFeedAdView;
import stubs.ads.HostAdService;

/**
 * Too few gems: the host's membership view (once within the code's count), then the ads the host's AdMob serves: a reward
 * ad unlocks only after its reward, and one closed early falls through to the native ad in the feed.
 */
@RunWith(RobolectricTestRunner.class)
public class EpisodeUnlockAdsTest {

    @Test
    public void tooFewGemsOpenTheMembershipViewThenAdsUnlockOnlyOnceWatched() throws Exception {
        AtomicReference<IExternalMembershipController> membership = new AtomicReference<>();
        DramaFeed feed = new DramaFeed();
        HostUIService ui = feed.hostMembershipUi(membership);
        // host-user-2 holds 5 gems: too few for an episode (10).
        feed.openDrama("host-user-2", new HostAdService(), ui);
        DramaFeedItemView item = feed.page(4);
        UnlockApi unlock = item.getDramaDetailContext().getDetailHelper();
        assertTrue(waitFor(5000, overlay(item)::isOverlayVisible));
        assertTrue("the host's membership view opens", waitFor(15000, () -> membership.get() != null));
        assertEquals(1, find(feed.activity.getWindow().getDecorView(), AbsMembershipDetailView.class, new ArrayList<>()).size());
        membership.get().exit(JoliResult.fail("-1", "closed by the viewer", false));

        // The reward ad shows; closed before its video ends, it unlocks nothing and the native ad follows.
        assertTrue(waitFor(15000, () -> feed.closeAdButton() != null));
        feed.closeAdButton().performClick();
        assertTrue(waitFor(15000, () -> !find(item, DramaFeedAdView.class, new ArrayList<>()).isEmpty()));
        assertTrue("no unlock on the dismissed reward ad", unlock.getEpisodeState(4).isLocked());
        // The native ad unlocks once its 5 s countdown ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(waitFor(15000, () -> !unlock.getEpisodeState(4).isLocked()));

        // Episode 5: no second membership prompt within 8 hours; the replenished reward ad unlocks after its reward.
        membership.set(null);
        DramaFeedItemView next = feed.page(5);
        assertTrue(waitFor(15000, () -> feed.closeAdButton() != null));
        assertNull(membership.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertTrue(waitFor(15000, () -> !unlock.getEpisodeState(5).isLocked()));
        feed.closeAdButton().performClick();
        assertTrue(waitFor(15000, () -> !overlay(next).isOverlayVisible()));
    }
}
