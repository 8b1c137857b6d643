package drama;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.quavivel.android.sdk.platform.api.QuavivelSDKProvider;
import com.quavivel.android.sdk.platform.biz.drama.detail.feeds.player.FeedExoPlayer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import feed.DramaFeedItemView;
import sdk.entry.QuavivelSdk;
import stubs.platform.PlatformServer;
import testing.Page;

/** What the drama tests share: the SDK started against the stand-ins, the screen the SDK starts, and the device's part. */
final class DramaScreen {
    private DramaScreen() {
    }

    /** The SDK's start as a host makes it (the local playback server comes up with it). */
    static Application startSdk(QuavivelSDKProvider provider) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlatformServer.start();
        QuavivelSdk.init(app, "src.e30.sig", provider);
        return app;
    }

    private static ActivityController<? extends Activity> last;

    /** The activity the SDK asked the system to start, started. */
    static Activity startedActivity(Application app) throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        last = Robolectric.buildActivity(type, intent).setup();
        return last.get();
    }

    /** The user leaves the last started activity. */
    static void closeLast() {
        last.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread with the device clock going on as real time does (the player's own thread waits on that clock). */
    static boolean waitFor(BooleanSupplier done, long ms) {
        return Page.waitFor(ms, done);
    }

    static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        collect(root, type, out);
        return out;
    }

    private static <T extends View> void collect(View root, Class<T> type, List<T> out) {
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) collect(((ViewGroup) root).getChildAt(i), type, out);
        }
    }

    /** The bound page of an episode, or null. */
    static DramaFeedItemView page(Activity activity, int episodeNum) {
        for (DramaFeedItemView page : all(activity.getWindow().getDecorView(), DramaFeedItemView.class)) {
            if (page.getData() != null && page.getData().getEpisodeNum() == episodeNum) return page;
        }
        return null;
    }

    static FeedExoPlayer player(View page) {
        List<FeedExoPlayer> players = all(page, FeedExoPlayer.class);
        return players.isEmpty() ? null : players.get(0);
    }

    /** What a device's renderer does once the player's TextureView is drawn: its surface becomes available. */
    static void giveSurface(FeedExoPlayer player) {
        TextureView view = all(player, TextureView.class).get(0);
        SurfaceTexture texture = new SurfaceTexture(0);
        view.setSurfaceTexture(texture);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 720, 1280);
    }

    /** The HTTP loads the player's ExoPlayer makes: uri and the answer's content type (or the error). */
    static List<String> watchLoads(FeedExoPlayer player) throws Exception {
        Field field = FeedExoPlayer.class.getDeclaredField("exoPlayer");
        field.setAccessible(true);
        List<String> loads = new java.util.concurrent.CopyOnWriteArrayList<>();
        ((ExoPlayer) field.get(player)).addAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onLoadCompleted(EventTime time, LoadEventInfo info, MediaLoadData data) {
                loads.add(info.uri + " " + contentType(info.responseHeaders));
            }

            @Override
            public void onLoadError(EventTime time, LoadEventInfo info, MediaLoadData data, IOException error, boolean cancelled) {
                loads.add(info.uri + " " + contentType(info.responseHeaders) + " " + error.getClass().getSimpleName());
            }
        });
        return loads;
    }

    private static String contentType(Map<String, List<String>> headers) {
        for (Map.Entry<String, List<String>> h : headers.entrySet()) {
            if ("content-type".equalsIgnoreCase(h.getKey())) return h.getValue().get(0);
        }
        return "-";
    }

    static String original(String localUrl) {
        return Uri.parse(localUrl).getQueryParameter("url");
    }
}
