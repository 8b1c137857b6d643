/*
 * Logs a fresh partner user in through the login callback, loads d100's detail through
 * DramaDetailContextImpl with no view, and checks lock states around gem unlocks. await drives
 * each step: it hands a callback to the call, then idles the main looper in roughly 20 ms steps
 * until a result arrives or 15 s pass, returning null on timeout. An unlock shows in the episode
 * state only after fetchDramaDetail reloads, so the test reloads between checks.
 */
package sdk.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.briretia.quavivel.service.QuavivelLoginService;
import com.quavivel.android.sdk.platform.api.DramaDetailConfig;
import com.quavivel.android.sdk.platform.api.LoginService;
import com.quavivel.android.sdk.platform.api.QuavivelSDKProvider;
import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.AccountModuleImpl;
import app.config.SdkInfo;
import app.drama2.StringPair;
import app.prefs.PreferenceStores;
import config.DigitalManager;
import config.TokenManager;
import host.HostApiHolder;
import kotlin.Triple;
import drama.detail.DramaDetailContextImpl;
import source.JoliSource;
import stubs.hostapi.HostApiServer;
import stubs.platform.PlatformServer;

/** Drama d100 (3 free episodes) loaded from the stand-in server; episode 5 stays locked until it is unlocked with gems. */
@RunWith(RobolectricTestRunner.class)
public class DramaUnlockTest {

    /**
     * Takes a raw JoliCallback, so calls with different result types can share this helper.
     */
    private static JoliResult await(java.util.function.Consumer<JoliCallback> call) throws Exception {
        AtomicReference<JoliResult> result = new AtomicReference<>();
        call.accept(result::set);
        long end = System.currentTimeMillis() + 15000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            // idle runs the tasks due now without moving the looper clock, while the real sleep
            // lets background work go on.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result.get();
    }

    @Test
    public void lockedEpisodeOpensOnlyAfterAGemUnlock() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlatformServer.start();
        SdkInfo.setJoliSource(JoliSource.of("src.e30.sig"));
        QuavivelLoginService login = new QuavivelLoginService();
        // A partner user of its own, so earlier unlocks of a shared user cannot open episode 5.
        String partnerUser = "drama-user-" + System.nanoTime();
        login.setCallBack((challenge, method, cont) -> new Triple<>("SUCCESS", "", HostApiServer.codeFor(partnerUser, challenge)));
        HostApiHolder.setHostApi(new SdkProviderBridge(new QuavivelSDKProvider() {
            @Override
            public LoginService getLoginService() {
                return login;
            }
        }, app, app));
        TokenManager.clearTokenInfo();
        PreferenceStores.launch().putString("__local_user_info", "");
        // With token and user info cleared, fetchConfig logs in through the callback above.
        assertTrue(await(cb -> new AccountModuleImpl().fetchConfig(cb)).isSuccess());

        DramaDetailContextImpl drama = new DramaDetailContextImpl(new DramaDetailConfig("d100", 1), null, null);
        JoliResult detail = await(drama::fetchDramaDetail);
        assertTrue(detail.getMessage(), detail.isSuccess());
        // d100's detail lists 12 episodes.
        assertEquals(12, ((List<?>) detail.getData()).size());
        assertFalse(drama.getDetailHelper().getEpisodeState(3).isLocked());
        // Episode 3 is free while episode 5 starts out locked.
        assertTrue(drama.getDetailHelper().getEpisodeState(5).isLocked());

        JoliResult unlock = await(cb -> drama.getDetailHelper().refreshEpisode(5, cb));
        assertTrue(unlock.getMessage(), unlock.isSuccess());
        // The unlock result's pair must carry "10" as its second value.
        assertEquals("10", ((StringPair) unlock.getData()).getSecond());
        assertTrue("still locked before the detail is reloaded", drama.getDetailHelper().getEpisodeState(5).isLocked());

        // Reloading the detail is what applies the unlock to the episode state.
        assertTrue(await(drama::fetchDramaDetail).isSuccess());
        assertFalse(drama.getDetailHelper().getEpisodeState(5).isLocked());
        // Unlocking episode 5 leaves the following episode locked.
        assertTrue(drama.getDetailHelper().getEpisodeState(6).isLocked());

        // Episode 6 leaves 10 of the 30 gems: they still pay for episode 7's 10.
        assertTrue(await(cb -> drama.getDetailHelper().refreshEpisode(6, cb)).isSuccess());
        // forceUpdate with "unlock" must succeed before episode 7 is tried.
        assertTrue(await(cb -> DigitalManager.getInstance().forceUpdate("unlock", cb)).isSuccess());
        JoliResult last = await(cb -> drama.getDetailHelper().refreshEpisode(7, cb));
        // On failure the assertion shows the result's message.
        assertTrue(last.getMessage(), last.isSuccess());
    }
}
