/*
 * Preloads puzzle-2048's meta and package through the preload controller, then opens the game and
 * checks that the package server counted exactly one download both times. Before the SDK starts,
 * the test makes Robolectric report an active Wi-Fi network and storage with free blocks. Polling
 * waits until the meta validates and the package module finds the package stored on the device.
 */
package app.preload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Environment;

import com.quavivel.android.sdk.platform.api.Priority;
import com.quavivel.android.sdk.platform.biz.container.QuavivelContainerActivity;
import com.quavivel.android.sdk.platform.common.moduleapi.IMetaModule;
import com.quavivel.android.sdk.platform.common.moduleapi.IPackageModule;
import com.quavivel.android.sdk.platform.common.moduleapi.IPreloadModule;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowStatFs;

import schema.JoliSchema;
import stubs.platform.Packages;
import stubs.platform.PlatformServer;
import testing.Page;
import testing.RecordingWebView;

/** A package preloaded through the preload controller is stored, and the game then opens from it without a second download. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class PreloadReuseTest {

    @Test
    public void aPreloadedPackageOpensWithoutBeingDownloadedAgain() throws Exception {
        // Preloading runs on Wi-Fi with free storage only.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Builds capabilities with the Wi-Fi transport and attaches them to the active network, so
        // a connectivity check sees Wi-Fi.
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        // ShadowStatFs takes block count, free blocks and available blocks: 1000 blocks in all,
        // with 600 free and 600 available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 600, 600);
        Page.startSdk();
        Packages server = PlatformServer.instance().state.packages;

        // Preloading runs in the background, so the result is only observed through the polling
        // that follows.
        IPreloadModule.get().getPreloadController().preloadMetaAndPackage("puzzle-2048", Priority.HIGH, null);
        assertTrue(Page.waitFor(20000, () -> {
            // getData stays null until meta has been fetched, and the null check keeps the cast
            // and package check from running before then.
            Object meta = IMetaModule.get().validateMeta("puzzle-2048").getData();
            return meta != null && IPackageModule.get().checkLocalPackage(null, (IMetaModule.MetaInfo) meta);
        }));
        // The preload alone accounts for the one download.
        assertEquals(1, server.downloads("puzzle-2048"));

        JoliSchema.openGameDetail("puzzle-2048", "2048 Puzzle", "home");
        Page page = Page.openStarted(QuavivelContainerActivity.class, 20000);
        // The page's loaded URL must serve the package's own index.html, read from
        // stubs/data/games.
        assertEquals(new String(Files.readAllBytes(Paths.get("stubs/data/games/puzzle-2048/files/index.html")), "UTF-8"),
                page.text(page.loadedUrl()));
        assertTrue(page.loadToComplete());
        // Still one download, so opening the game used the preloaded package.
        assertEquals(1, server.downloads("puzzle-2048"));
    }
}
