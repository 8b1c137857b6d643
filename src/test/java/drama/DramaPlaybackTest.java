package drama;

import static drama.DramaScreen.page;
import static drama.DramaScreen.player;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavivel.android.sdk.platform.api.DramaDetailConfig;
import com.quavivel.android.sdk.platform.api.QuavivelSDKProvider;
import com.quavivel.android.sdk.platform.biz.drama.detail.feeds.player.FeedExoPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.drama.feed.DramaEpisodeOverlay;
import app.sdk.bridge.DramaDetailLauncher;
import feed.DramaFeedItemView;
import player.ui.ScrubBar;
import storage.PlaybackStore;
import stubs.platform.PlatformServer;
import stubs.platform.PlatformState;

/** A playing episode: the centre button pauses and resumes it, the scrub bar seeks it, its position goes to the store and the server. */
@RunWith(RobolectricTestRunner.class)
public class DramaPlaybackTest {

    /**
     * Looks only at the overlay's direct children and returns the first clickable ImageView, or
     * null.
     */
    private static View playPauseButton(DramaFeedItemView page) {
        ViewGroup overlay = DramaScreen.all(page, DramaEpisodeOverlay.class).get(0);
        for (int i = 0; i < overlay.getChildCount(); i++) {
            if (overlay.getChildAt(i) instanceof ImageView && overlay.getChildAt(i).hasOnClickListeners()) return overlay.getChildAt(i);
        }
        return null;
    }

    /**
     * Builds a one-pointer event at x, halfway down the view, and dispatches it straight to the
     * view. MotionEvent.obtain takes the event from a pool, so it is recycled after use.
     */
    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void playPauseSeekAndProgressOfAPlayingEpisode() throws Exception {
        Application app = DramaScreen.startSdk(new QuavivelSDKProvider() {
        });
        DramaDetailLauncher.get().openDramaDetail(new DramaDetailConfig("d100", 1));
        Activity activity = DramaScreen.startedActivity(app);
        assertTrue(DramaScreen.waitFor(() -> page(activity, 1) != null && page(activity, 1).isActive(), 15000));
        DramaFeedItemView page = page(activity, 1);
        FeedExoPlayer player = player(page);
        DramaScreen.giveSurface(player);
        // Play state 4 is the one asserted after resume below, and 5 the one asserted after pause.
        assertTrue(DramaScreen.waitFor(() -> player.getPlayState() == 4 && player.getCurrentPosition() > 0, 20000));
        // The 90 s duration makes the bar's middle 45_000 ms.
        assertEquals(90_000, player.getTotalDuration());

        // Dragging the scrub bar to its middle seeks to half the episode.
        ScrubBar bar = DramaScreen.all(page, ScrubBar.class).get(0);
        // Down and up at half the width make a tap at 50%. A position past 45_000 then means the
        // seek landed there and playback went on.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f);
        assertTrue(DramaScreen.waitFor(() -> player.getPlayState() == 4 && player.getCurrentPosition() > 45_000, 10000));

        // The centre button stays hidden on the controls' first showing: a tap clears them, the next brings them back with it.
        View button = playPauseButton(page);
        page.performClick();
        DramaScreen.waitFor(() -> false, 400);
        page.performClick();
        assertTrue(DramaScreen.waitFor(() -> button.isShown(), 5000));
        button.performClick();
        // The paused state is read at once after the click, with no wait.
        assertEquals(5, player.getPlayState());
        int[] last = {-1, 0}; // the player's own thread settles where it stopped (the same position for 200 ms)
        // last[0] holds the previous reading and last[1] counts equal readings in a row, starting
        // from -1 so the first read always differs. An equal reading increments the count, and the
        // wait passes at 5. A changed reading stores the new position, resets the count and
        // evaluates false.
        assertTrue(DramaScreen.waitFor(() -> last[0] == (last[0] = player.getCurrentPosition()) ? ++last[1] >= 5 : (last[1] = 0) > 0, 5000));
        int paused = player.getCurrentPosition();
        DramaScreen.waitFor(() -> false, 500);
        assertEquals(paused, player.getCurrentPosition());
        // The key is the drama id, the episode number and a suffix. The stored value must come
        // from after the seek (over 45_000) and not from beyond where the pause stopped.
        int stored = PlaybackStore.getPrefs().getInt("d100-1play_position", -1);
        assertTrue(stored + " of " + paused, stored > 45_000 && stored <= paused);
        PlatformState server = PlatformServer.instance().state;
        // Waits for a reported playbackTime of at least 45_000, so the event being checked comes
        // from after the seek.
        assertTrue(DramaScreen.waitFor(() -> server.lastDramaPlay(null, "d100") != null
                && server.lastDramaPlay(null, "d100").optJSONObject("dramaInfo").optInt("playbackTime") >= 45_000, 10000));
        JSONObject sent = server.lastDramaPlay(null, "d100");
        assertEquals("PLAY_DRAMA", sent.getString("eventType"));
        // Half the episode, 45 s of 90 s, within one percent.
        assertEquals(0.5, sent.getJSONObject("dramaInfo").getDouble("playbackPercent"), 0.01);

        button.performClick();
        assertEquals(4, player.getPlayState());
        // After resuming, the position must move past the paused one.
        assertTrue(DramaScreen.waitFor(() -> player.getCurrentPosition() > paused, 10000));
    }
}
