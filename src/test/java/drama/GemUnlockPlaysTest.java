package drama;

import static drama.DramaScreen.page;
import static drama.DramaScreen.player;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import androidx.viewpager.widget.ViewPager;

import com.quavivel.android.sdk.platform.biz.drama.detail.feeds.player.FeedExoPlayer;
import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.drama.feed.EpisodeUnlockOverlay;
import config.AccountManager;
import config.TokenManager;
import feed.DramaFeedItemView;
import sdk.entry.QuavivelSdk;
import stubs.platform.PlatformServer;
import stubs.platform.PlatformState;
import testing.HostGame;

/** From the app's start, host-user-1 pages d200 to its locked episode 3: gems unlock it and its own stream plays. */
@RunWith(RobolectricTestRunner.class)
public class GemUnlockPlaysTest {

    @Test
    public void aGemUnlockedEpisodePlaysItsStream() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostGame.startSdk("host-user-1", null);
        QuavivelSdk.fetchLoginState(r -> { });
        assertTrue(DramaScreen.waitFor(AccountManager::isLoggedIn, 20000));
        // The drama portal's page opens d200 as a page does.
        assertEquals(0, IBridgeModule.get().invokeSync(null, "openDramaSync", "{\"dramaId\":\"d200\"}").getInt("errNo"));
        Activity activity = DramaScreen.startedActivity(app);
        assertTrue(DramaScreen.waitFor(() -> page(activity, 1) != null && page(activity, 1).isActive()
                && page(activity, 1).getDramaDetailContext().getDetailHelper().getEpisodeState(3).isLocked(), 15000));
        DramaScreen.all(activity.getWindow().getDecorView(), ViewPager.class).get(0).setCurrentItem(2, false);
        assertTrue(DramaScreen.waitFor(() -> page(activity, 3) != null && page(activity, 3).isActive(), 15000));
        DramaFeedItemView item = page(activity, 3);
        EpisodeUnlockOverlay overlay = DramaScreen.all(item, EpisodeUnlockOverlay.class).get(0);
        assertTrue("a locked episode shows the overlay", DramaScreen.waitFor(overlay::isOverlayVisible, 30000));
        assertTrue(DramaScreen.waitFor(() -> !overlay.isOverlayVisible(), 60000));
        PlatformState server = PlatformServer.instance().state;
        assertEquals("15 gems paid on the server", 105, server.gemBalance(server.userOf(TokenManager.getValidAccessToken())));
        assertFalse(item.getDramaDetailContext().getDetailHelper().getEpisodeState(3).isLocked());

        FeedExoPlayer player = player(item);
        List<String> loads = DramaScreen.watchLoads(player);
        DramaScreen.giveSurface(player);
        assertTrue("the player is ready on the episode", DramaScreen.waitFor(() -> player.getPlayState() == 4, 20000));
        assertEquals("https://oss.demosdk.example/dramas/d200/3.m3u8", DramaScreen.original(loads.get(0).split(" ")[0]));
    }
}
