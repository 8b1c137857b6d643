package drama;

import static drama.DramaScreen.page;
import static drama.DramaScreen.player;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import java.io.File;

import com.quavivel.android.sdk.platform.api.DramaDetailConfig;
import com.quavivel.android.sdk.platform.api.QuavivelSDKProvider;
import com.quavivel.android.sdk.platform.impl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.sdk.bridge.DramaDetailLauncher;
import drama.DramaDetailErrorView;
import feed.DramaFeedItemView;
import stubs.platform.PlatformServer;

/** With the platform unavailable the detail screen shows its error view and its retry loads the drama; an episode whose stream fails and whose URL can't be fetched again shows its own error. */
@RunWith(RobolectricTestRunner.class)
public class DramaErrorTest {

    private static boolean hasError(View root) {
        return !DramaScreen.all(root, DramaDetailErrorView.class).isEmpty();
    }

    @Test
    public void failedDetailShowsTheErrorViewWhoseRetryLoadsTheDrama() throws Exception {
        Application app = DramaScreen.startSdk(new QuavivelSDKProvider() {
        });
        PlatformServer.setUnavailable(true);
        DramaDetailLauncher.get().openDramaDetail(new DramaDetailConfig("d100", 1));
        Activity activity = DramaScreen.startedActivity(app);
        View screen = activity.getWindow().getDecorView();
        assertTrue(DramaScreen.waitFor(() -> hasError(screen), 20000));

        PlatformServer.setUnavailable(false);
        DramaScreen.all(screen, DramaDetailErrorView.class).get(0).findViewById(R.id.error_retry_btn).performClick();
        assertTrue(DramaScreen.waitFor(() -> page(activity, 1) != null && page(activity, 1).isActive(), 20000));
        assertTrue(!hasError(screen));

        DramaFeedItemView first = page(activity, 1);
        PlatformServer.setUnavailable(true);
        // The local play server holds the episode's files from the page's preload: the device's cache goes too.
        DramaScreen.waitFor(() -> false, 1000);
        for (File file : new File(app.getExternalFilesDir("r"), "video").listFiles()) file.delete();
        DramaScreen.giveSurface(player(first));
        assertTrue(DramaScreen.waitFor(() -> hasError(first), 30000));
        PlatformServer.setUnavailable(false);
    }
}
