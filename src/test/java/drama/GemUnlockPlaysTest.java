/*
 * Opens a drama from the app's start, pages to episode 3 while it is still locked, and follows its
 * gem unlock through four checks: the paid count shown over the page, the episode's lock and
 * overlay state, the user's balance on the server, and the stream the player loads. Every step
 * polls with DramaScreen.waitFor, because the work finishes on other threads.
 */
package drama;

import static drama.DramaScreen.page;
import static drama.DramaScreen.player;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quavivel.android.sdk.platform.biz.drama.detail.feeds.player.FeedExoPlayer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.drama.feed.EpisodeUnlockOverlay;
import config.TokenManager;
import feed.DramaFeedItemView;
import player.ui.GemCountView;
import stubs.platform.PlatformServer;
import stubs.platform.PlatformState;
import testing.HostGame;

/** From the app's start, host-user-1 pages d200 to its locked episode 3: gems unlock it and its own stream plays. */
@RunWith(RobolectricTestRunner.class)
public class GemUnlockPlaysTest {

    @Test
    public void aGemUnlockedEpisodePlaysItsStream() throws Exception {
        // host-user-1 holds 120 gems; the drama portal's page opens d200 (2 free episodes, 15 gems an episode).
        Activity activity = HostGame.openDrama("host-user-1", "d200");
        assertTrue(DramaScreen.waitFor(() -> page(activity, 1) != null && page(activity, 1).isActive()
                && page(activity, 1).getDramaDetailContext().getDetailHelper().getEpisodeState(3).isLocked(), 15000));
        // Index 2 is zero-based, so it is episode 3; false moves the pager without a scroll
        // animation.
        DramaScreen.all(activity.getWindow().getDecorView(), ViewPager.class).get(0).setCurrentItem(2, false);
        assertTrue(DramaScreen.waitFor(() -> page(activity, 3) != null && page(activity, 3).isActive(), 15000));
        DramaFeedItemView item = page(activity, 3);
        EpisodeUnlockOverlay overlay = DramaScreen.all(item, EpisodeUnlockOverlay.class).get(0);
        // Enough gems: the overlay unlocks the episode with them at once, then closes.
        PlatformState server = PlatformServer.instance().state;
        // The user is looked up from the SDK's current access token, so the balance check reads
        // the same account that paid.
        String user = server.userOf(TokenManager.getValidAccessToken());
        String[] shown = new String[1];
        // Reads the first TextView of each GemCountView on the page, keeping the last; a
        // one-element array is used because the lambda can only capture effectively final locals.
        assertTrue(DramaScreen.waitFor(() -> {
            for (GemCountView count : DramaScreen.all(item, GemCountView.class)) {
                shown[0] = DramaScreen.all(count, TextView.class).get(0).getText().toString();
            }
            return shown[0] != null;
        }, 60000));
        assertEquals("the gems paid show over the episode", "-15", shown[0]);
        assertTrue(DramaScreen.waitFor(() -> !item.getDramaDetailContext().getDetailHelper().getEpisodeState(3).isLocked()
                && !overlay.isOverlayVisible(), 60000));
        // 120 gems less the 15 for episode 3 leaves 105.
        assertEquals("15 gems paid on the server", 105, server.gemBalance(user));
        // A 200 ms pause after the unlock before the player is read.
        DramaScreen.waitFor(() -> false, 200);

        // The player is read only after the unlock, since the page's player at this point is the
        // one checked.
        FeedExoPlayer player = player(item);
        // Loads are watched before the surface is given, so the first load is caught.
        List<String> loads = DramaScreen.watchLoads(player);
        DramaScreen.giveSurface(player);
        // Waits up to 20 s for play state 4.
        assertTrue("the player is ready on the episode", DramaScreen.waitFor(() -> player.getPlayState() == 4, 20000));
        // The first field of the first load must map back to d200's episode 3 stream.
        assertEquals("https://oss.demosdk.example/dramas/d200/3.m3u8", DramaScreen.original(loads.get(0).split(" ")[0]));
    }
}
