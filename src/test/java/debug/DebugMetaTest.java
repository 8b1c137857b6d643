package debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quavivel.android.sdk.platform.api.HostConfigService;
import com.quavivel.android.sdk.platform.api.JoliNetEnv;
import com.quavivel.android.sdk.platform.api.QuavivelSDKProvider;
import com.quavivel.android.sdk.platform.biz.container.QuavivelContainerActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.config.SdkInfo;
import app.network.NetworkApi;
import app.url.ApiUrl;
import packages.MetaPackageManager;
import schema.JoliSchema;
import stubs.platform.PlatformServer;
import testing.Page;
import testing.RecordingWebView;

/** On a staging SDK a developer's meta file on the device names the game under development: it loads from that meta and its package is fetched anew on every open. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class DebugMetaTest {

    /**
     * Starts the game detail through the schema and waits up to 20 s for the container activity to
     * start and finish loading, so each call covers one complete open.
     */
    private static void open() throws Exception {
        JoliSchema.openGameDetail("puzzle-2048", "2048 Puzzle", "home");
        assertTrue(Page.openStarted(QuavivelContainerActivity.class, 20000).loadToComplete());
    }

    @Test
    public void theGameUnderDevelopmentLoadsFromTheDebugMetaAndIsNotKept() throws Exception {
        // The provider overrides only the host config, so the staging environment is the one
        // setting this test changes.
        Page.startSdk(new QuavivelSDKProvider() {
            @Override
            public HostConfigService getHostConfigService() {
                return new HostConfigService() {
                    @Override
                    public JoliNetEnv getNetEnv() {
                        return JoliNetEnv.STAGING;
                    }
                };
            }
        });
        // The meta is the server's own answer for this game, so its packageInfo and md5 match the
        // package the server serves.
        JSONObject meta = NetworkApi.request(ApiUrl.buildUrl("/api/games/loading-data?gameId=puzzle-2048"), null).toJson().getJSONObject("data");
        File file = new File(SdkInfo.getExternalSdkDir(), "debug/meta.json");
        // The debug folder may not exist yet, and Files.write does not create parent directories.
        file.getParentFile().mkdirs();
        // JSONObject.put changes meta itself and returns it, so the packageInfo read at the end
        // comes from this same object.
        Files.write(file.toPath(), meta.put("version", "1.0.1-dev").toString().getBytes(StandardCharsets.UTF_8));
        assertTrue(DebugMeta.isDebugMode("puzzle-2048"));

        open();
        Thread.sleep(2100); // the container takes no second open within 2 s
        open();
        // Two downloads for two opens means the second open fetched the package again rather than
        // reusing the first.
        assertEquals(2, PlatformServer.instance().state.packages.downloads("puzzle-2048"));
        // The md5 from the meta is the key the package file would be stored under, so its absence
        // shows the package was not kept.
        assertFalse(MetaPackageManager.getPackageFile("puzzle-2048", meta.getJSONObject("packageInfo").getString("md5")).exists());
    }
}
