/*
 * Plays a fresh process start of QuavivelSdk.init against PlatformServer. The test puts a unique
 * setting on the server and stores login tokens, but no user info, for a server user; it then
 * resets the once-per-process flags and the settings singleton by reflection so init runs in full.
 * After init it checks that each listed module is registered. It then idles the main looper until
 * geo info, the restored user, the marked setting and the server's gem balance are all visible in
 * the SDK, and asserts each of them.
 */
package sdk.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.briretia.quavivel.service.QuavivelLoginService;
import com.quavivel.android.sdk.platform.api.LoginService;
import com.quavivel.android.sdk.platform.api.QuavivelSDKProvider;
import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule;
import com.quavivel.android.sdk.platform.common.moduleapi.IJSSDKModule;
import com.quavivel.android.sdk.platform.common.moduleapi.IMetaModule;
import com.quavivel.android.sdk.platform.common.moduleapi.IPackageModule;
import com.quavivel.android.sdk.platform.common.moduleapi.IPreloadModule;
import com.quavivel.android.sdk.platform.common.moduleapi.ISchemaModule;
import com.quavivel.android.sdk.platform.common.moduleapi.IWebContainerModule;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.geo.GeoInfo;
import app.prefs.PreferenceStores;
import app.sdk.bridge.AdManager;
import app.sdk.bridge.BridgeHandler;
import app.sdk.bridge.CallFactory;
import app.sdk.bridge.DramaDetailLauncher;
import app.sdk.bridge.ExtraService;
import app.sdk.bridge.LeaderboardManager;
import app.sdk.bridge.LoginManager;
import app.sdk.bridge.MarkerService;
import app.sdk.bridge.MembershipManager;
import app.sdk.bridge.PlatformService;
import app.settings.SettingsManager;
import config.AccountManager;
import config.DigitalManager;
import config.TokenInfo;
import config.TokenManager;
import module.Module;
import module.ModuleRegistry;
import stubs.platform.PlatformServer;
import stubs.platform.PlatformState;
import testing.TestHost;

/** QuavivelSdk.init against the stand-in server: modules registered and every background step done. */
@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {

    /** The SDK's start runs once per process; an earlier test in this JVM may have run it or the wallet's first load. */
    private static void asInANewProcess() throws Exception {
        // JoliIniter's flag is read as a static field, so get(null) works; DigitalManager's flag
        // belongs to its instance, so it is read from getInstance().
        Field started = JoliIniter.class.getDeclaredField("initialized");
        Field walletLoaded = DigitalManager.class.getDeclaredField("initialized");
        started.setAccessible(true);
        walletLoaded.setAccessible(true);
        ((AtomicBoolean) started.get(null)).set(false);
        ((AtomicBoolean) walletLoaded.get(DigitalManager.getInstance())).set(false);
        // A new process has no settings manager yet, so no fetch of an earlier start throttles this one.
        Field settings = SettingsManager.class.getDeclaredField("instance");
        settings.setAccessible(true);
        settings.set(null, null);
    }

    @Test
    public void startRegistersTheModulesAndRunsTheBackgroundStepsAgainstTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlatformServer.start();
        PlatformState server = PlatformServer.instance().state;
        // nanoTime makes the mark differ on every run, so a settings value cached by an earlier
        // run cannot satisfy the wait below.
        String mark = "start-" + System.nanoTime();
        server.putSetting("start_mark", new JSONObject().put("v", mark));
        // An earlier session logged in through the host: its tokens are stored, its user info is not.
        TestHost.install(app);
        // partnerInit returns the server's token set for a login; userOf maps the access token
        // back to its user id, which the test compares later.
        JSONObject login = server.partnerInit(mark, "host");
        String userId = server.userOf(login.getString("joliToken"));
        TokenManager.saveTokenInfo(new TokenInfo(login.getString("joliToken"),
                login.getString("joliRefreshToken"), login.getLong("refreshTokenExpireAt")));
        PreferenceStores.launch().putString("__local_user_info", "");
        // Must run before init; otherwise init sees its flag already set and skips the start.
        asInANewProcess();

        // A new QuavivelLoginService with no callback is supplied, so the user can come only from
        // the stored tokens, not from a host login.
        QuavivelSdk.init(app, "src.e30.sig", new QuavivelSDKProvider() {
            @Override
            public LoginService getLoginService() {
                return new QuavivelLoginService();
            }
        });

        // These are the 17 modules init must register, mixing platform interfaces and app bridge
        // classes.
        Class<?>[] modules = {CallFactory.class, ISchemaModule.class, IMetaModule.class, IPackageModule.class,
                IBridgeModule.class, IJSSDKModule.class, MarkerService.class, IPreloadModule.class,
                PlatformService.class, AdManager.class, BridgeHandler.class, ExtraService.class,
                IWebContainerModule.class, LoginManager.class, DramaDetailLauncher.class,
                MembershipManager.class, LeaderboardManager.class};
        for (Class<?> module : modules) {
            // The raw cast satisfies getModule's Class<Module> parameter; the class name becomes
            // the assertion message when a module is missing.
            assertNotNull(module.getName(), ModuleRegistry.getModule((Class<Module>) module));
        }

        // The expected balance is read from the server before waiting, so the SDK's wallet must
        // match what the server holds for this user.
        int gems = server.digitalState(userId).getInt("gemBalance");
        // The loop ends when every condition holds or after 20 s; the assertions that follow then
        // show which condition failed.
        long end = System.currentTimeMillis() + 20000;
        // Geo is the last step, so the wallet is read (getDigitalState would load it) only after the start did.
        while (!(GeoInfo.getInstance() != null && AccountManager.getLocalUserInfo() != null
                && SettingsManager.getInstance().getSettings("start_mark", null) != null
                && DigitalManager.getInstance().getDigitalState() != null
                && DigitalManager.getInstance().getDigitalState().gemBalance == gems)
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(mark, SettingsManager.getInstance().getSettings("start_mark", null).getString("v"));
        assertEquals(userId, AccountManager.getLocalUserInfo().getUserId());
        assertEquals(gems, DigitalManager.getInstance().getDigitalState().gemBalance);
        // A non-empty ip shows the geo step got a real answer and not just an empty object.
        assertFalse(GeoInfo.getInstance().getIp().isEmpty());
    }
}
