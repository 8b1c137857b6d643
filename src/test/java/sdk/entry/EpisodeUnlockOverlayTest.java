package sdk.entry;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sdk.entry.DramaFeed.overlay;
import static sdk.entry.DramaFeed.waitFor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.drama.feed.EpisodeUnlockOverlay;
import feed.DramaFeedItemView;

/** A viewer with too few gems pages d100's feed to a locked episode: with no ad at all, its unlock overlay still opens it. */
@RunWith(RobolectricTestRunner.class)
public class EpisodeUnlockOverlayTest {

    @Test
    public void withoutAnAdTheEpisodeOpensThroughTheNoAdPath() throws Exception {
        // host-user-2 holds 5 gems, too few for an episode (10); the host supplies no ads and no membership.
        DramaFeed feed = new DramaFeed();
        feed.openDrama("host-user-2", null, null);
        DramaFeedItemView item = feed.page(7);
        EpisodeUnlockOverlay overlay = overlay(item);
        // The no-ad unlock may open and close the overlay between two looks.
        assertTrue(waitFor(30000, () -> overlay.isOverlayVisible() || !item.getDramaDetailContext().getDetailHelper().getEpisodeState(7).isLocked()));
        assertTrue(waitFor(60000, () -> !overlay.isOverlayVisible()));
        assertFalse(item.getDramaDetailContext().getDetailHelper().getEpisodeState(7).isLocked());
    }
}
