/*
 * Runs AccountModuleImpl.fetchConfig with a QuavivelLoginService whose callback answers the login
 * challenge, then checks the JoliResult, the user id and AccountManager's logged-in state. The
 * shared helper starts PlatformServer, sets the SDK source, installs a host API bridge that hands
 * out that login service, clears stored tokens and user info, then pumps the main looper until the
 * result arrives. The three tests cover a host login that succeeds, autoLogin rebuilding the user
 * from the stored tokens, and a refused host login whose code is kept.
 */
package sdk.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.briretia.quavivel.service.QuavivelLoginService;
import com.quavivel.android.sdk.platform.api.LoginService;
import com.quavivel.android.sdk.platform.api.QuavivelSDKProvider;
import com.quavivel.android.sdk.platform.api.core.JoliResult;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.AccountModuleImpl;
import app.config.SdkInfo;
import app.prefs.PreferenceStores;
import config.AccountManager;
import config.TokenManager;
import config.UserInfo2;
import host.HostApiHolder;
import kotlin.Triple;
import source.JoliSource;
import stubs.hostapi.HostApiServer;
import stubs.platform.PlatformServer;

/** QuavivelSdk.fetchLoginState's path: PlatformService.fetchConfig logs in through the host's LoginService. */
@RunWith(RobolectricTestRunner.class)
public class HostLoginTest {

    private JoliResult fetchLoginState(String code, String partnerUser) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlatformServer.start();
        SdkInfo.setJoliSource(JoliSource.of("src.e30.sig"));
        QuavivelLoginService login = new QuavivelLoginService();
        // The callback answers with the given code, an empty second value and, when a partner user
        // is given, a code HostApiServer makes for that user and this challenge; a null
        // partnerUser sends no code, which is the refused-login case.
        login.setCallBack((challenge, method, cont) ->
                new Triple<>(code, "", partnerUser == null ? null : HostApiServer.codeFor(partnerUser, challenge)));
        // Only getLoginService is overridden, so the bridge gives the SDK this test's login
        // service and no other host service.
        HostApiHolder.setHostApi(new SdkProviderBridge(new QuavivelSDKProvider() {
            @Override
            public LoginService getLoginService() {
                return login;
            }
        }, app, app));
        // Start logged out: the preference stores outlive a test.
        TokenManager.clearTokenInfo();
        PreferenceStores.launch().putString("__local_user_info", "");
        AtomicReference<JoliResult> result = new AtomicReference<>();
        new AccountModuleImpl().fetchConfig(result::set);
        // Idling the main looper runs the callbacks the login posts; if nothing arrives within 15
        // s the helper returns null.
        long end = System.currentTimeMillis() + 15000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result.get();
    }

    @Test
    public void loginStateComesFromTheHostLoginAndTheServer() throws Exception {
        JoliResult result = fetchLoginState("SUCCESS", "host-user-1");
        assertTrue(result.getMessage(), result.isSuccess());
        assertEquals("u1001", ((UserInfo2) result.getData()).getUserId());
        assertTrue(AccountManager.isLoggedIn());
    }

    @Test
    public void autoLoginRestoresTheUserFromTheStoredTokens() throws Exception {
        assertTrue(fetchLoginState("SUCCESS", "host-user-2").isSuccess());
        // Clears only the stored user info and keeps the tokens from the login above, so autoLogin
        // can only get the user back by using those tokens.
        PreferenceStores.launch().putString("__local_user_info", "");

        AccountManager.autoLogin();
        long end = System.currentTimeMillis() + 15000;
        // Unlike the helper, this loop does not idle the main looper; it only polls
        // getLocalUserInfo for up to 15 s.
        while (AccountManager.getLocalUserInfo() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals("u1002", AccountManager.getLocalUserInfo().getUserId());
    }

    @Test
    public void refusedHostLoginFailsWithTheHostCode() throws Exception {
        // With a null partner user no code reaches the server, and the host's USER_CANCEL code
        // must come back unchanged as the result's code.
        JoliResult result = fetchLoginState("USER_CANCEL", null);
        assertFalse(result.isSuccess());
        assertEquals("USER_CANCEL", result.getCode());
        assertFalse(AccountManager.isLoggedIn());
    }
}
