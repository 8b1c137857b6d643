/*
 * Opens d100 at episode 1 and waits until episode 2's neighbouring page is also bound, then
 * watches that page's player loads and gives it a surface before the pager turns to it. After the
 * screen closes, the stored episode number must become 2. A reopen with episode 0 then has to land
 * on episode 2.
 */
package drama;

import static drama.DramaScreen.page;
import static drama.DramaScreen.player;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import androidx.viewpager.widget.ViewPager;

import com.quavivel.android.sdk.platform.api.DramaDetailConfig;
import com.quavivel.android.sdk.platform.api.QuavivelSDKProvider;
import com.quavivel.android.sdk.platform.biz.drama.detail.feeds.player.FeedExoPlayer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.sdk.bridge.DramaDetailLauncher;
import progress.EpisodeUtil;

/** Paging from episode 1 to 2: episode 2 becomes the playing page and asks for its stream; leaving the screen stores it, and a reopen without an episode starts there. */
@RunWith(RobolectricTestRunner.class)
public class DramaPagingTest {

    @Test
    public void pagingPlaysEpisodeTwoAndTheStoredProgressReopensThere() throws Exception {
        Application app = DramaScreen.startSdk(new QuavivelSDKProvider() {
        });
        DramaDetailLauncher.get().openDramaDetail(new DramaDetailConfig("d100", 1));
        Activity activity = DramaScreen.startedActivity(app);
        // Episode 2's page must already be bound, because its player is taken before the pager
        // moves.
        assertTrue(DramaScreen.waitFor(() -> page(activity, 1) != null && page(activity, 1).isActive()
                && page(activity, 2) != null, 15000));

        FeedExoPlayer second = player(page(activity, 2));
        // The listener goes on before the surface and the page change, so the very first stream
        // load is recorded.
        List<String> loads = DramaScreen.watchLoads(second);
        DramaScreen.giveSurface(second);
        // Pager items count from episode 1, so item 1 is episode 2.
        DramaScreen.all(activity.getWindow().getDecorView(), ViewPager.class).get(0).setCurrentItem(1);
        assertTrue(DramaScreen.waitFor(() -> page(activity, 2).isActive() && !loads.isEmpty(), 15000));
        assertFalse(page(activity, 1).isActive());
        // Each load entry is "uri contentType": the first field is the local play server's URL,
        // and its url query parameter holds the source stream.
        assertEquals("https://oss.demosdk.example/dramas/d100/2.m3u8", DramaScreen.original(loads.get(0).split(" ")[0]));

        DramaScreen.closeLast();
        // Closing the screen stores the current episode; this polls for up to 5 s until it reads
        // 2.
        assertTrue(DramaScreen.waitFor(() -> EpisodeUtil.getLocalEpisodeNum("d100") == 2, 5000));
        Thread.sleep(2100); // the launcher drops a second open within 2 s
        // Episode 0 gives no episode, so the screen must start from the stored one.
        DramaDetailLauncher.get().openDramaDetail(new DramaDetailConfig("d100", 0));
        Activity again = DramaScreen.startedActivity(app);
        assertTrue(DramaScreen.waitFor(() -> page(again, 2) != null && page(again, 2).isActive(), 15000));
    }
}
