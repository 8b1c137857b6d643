package app.pkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavivel.android.sdk.platform.biz.container.QuavivelContainerActivity;
import com.quavivel.android.sdk.platform.common.moduleapi.IMetaModule;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.config.ServerUrls;
import app.prefs.PreferenceStores;
import app.archive.Md5Util;
import packages.BrFeature;
import packages.MetaPackageManager;
import schema.JoliSchema;
import stubs.platform.Packages;
import stubs.platform.PlatformServer;
import testing.Page;
import testing.RecordingWebView;
import testing.TestHost;

/** A game whose package the store also holds Brotli-compressed: the compressed one is downloaded, stored and opened again from the device. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class BrotliPackageTest {

    private static Page open() throws Exception {
        JoliSchema.openGameDetail("puzzle-2048", "2048 Puzzle", "home");
        Page page = Page.openStarted(QuavivelContainerActivity.class, 20000);
        assertEquals(new String(Files.readAllBytes(Paths.get("stubs/data/games/puzzle-2048/files/index.html")), "UTF-8"),
                page.text(page.loadedUrl()));
        assertTrue(page.loadToComplete());
        return page;
    }

    @Test
    public void theCompressedPackageIsDownloadedStoredAndOpenedAgain() throws Exception {
        // The compressed packages are taken while the "pkg2" experiment enables them (its one group, for every device),
        // as the settings of an earlier start hold it.
        TestHost.install(RuntimeEnvironment.getApplication());
        String url = ServerUrls.withBaseUrl("/api/fe-configs/platform_sdk");
        PreferenceStores.main().putString("joli_settings_" + Md5Util.md5(url.getBytes()), new JSONObject().put("ab_config", new JSONObject().put("pkg2",
                new JSONObject("{\"expLayer\":\"expLayer1\",\"rate\":100,\"expGroups\":[{\"groupKey\":\"br\",\"status\":1,\"data\":{\"enableBr\":1}}]}"))).toString());
        Page.startSdk();
        assertTrue(BrFeature.isBrEnabled());
        Packages server = PlatformServer.instance().state.packages;
        Page page = open();
        assertEquals(1, server.downloads("puzzle-2048"));
        IMetaModule.MetaInfo meta = (IMetaModule.MetaInfo) IMetaModule.get().validateMeta("puzzle-2048").getData();
        assertTrue(Page.waitFor(5000, () -> MetaPackageManager.getPackageFile("puzzle-2048", meta.getJPkgFileCompressMd5()).isFile()));

        page.activity.finish();
        Page.idle();
        Thread.sleep(2100); // the container takes no second open within 2 s
        open();
        assertEquals(1, server.downloads("puzzle-2048"));
    }
}
