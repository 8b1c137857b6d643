package drama;

import static drama.DramaScreen.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.briretia.quavivel.service.QuavivelLoginService;
import com.quavivel.android.sdk.platform.api.DramaDetailConfig;
import com.quavivel.android.sdk.platform.api.HostConfigService;
import com.quavivel.android.sdk.platform.api.LoginService;
import com.quavivel.android.sdk.platform.api.QuavivelSDKProvider;
import com.quavivel.android.sdk.platform.api.core.JoliResult;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import account.AccountModuleImpl;
import app.drama.rightbar.FavItemView;
import app.drama.rightbar.ShareItemView;
import app.prefs.PreferenceStores;
import app.sdk.bridge.DramaDetailLauncher;
import config.TokenManager;
import kotlin.Triple;
import stubs.hostapi.HostApiServer;
import stubs.platform.PlatformServer;

/** The right bar of an episode: favourite kept by the server (a reopened screen shows it), share through the share sheet. */
@RunWith(RobolectricTestRunner.class)
public class DramaRightBarTest {

    /**
     * Looks the item up again on every call, so each check reads the view currently on episode 1's
     * page.
     */
    private static FavItemView fav(Activity activity) {
        return DramaScreen.all(page(activity, 1), FavItemView.class).get(0);
    }

    @Test
    public void favouriteSurvivesAReopenAndShareOpensTheShareSheet() throws Exception {
        QuavivelLoginService login = new QuavivelLoginService();
        // The user name is unique to this run, so the one favourite counted below can only come
        // from this test's click.
        String partnerUser = "fav-user-" + System.nanoTime();
        // Every login challenge is answered with SUCCESS and the code the host API stub derives
        // from this user and the challenge.
        login.setCallBack((challenge, method, cont) -> new Triple<>("SUCCESS", "", HostApiServer.codeFor(partnerUser, challenge)));
        Application app = DramaScreen.startSdk(new QuavivelSDKProvider() {
            @Override
            public LoginService getLoginService() {
                return login;
            }

            @Override
            public HostConfigService getHostConfigService() {
                // An empty HostConfigService keeps all of its defaults.
                return new HostConfigService() {
                };
            }
        });
        // The stored token and local user info are cleared, so fetchConfig starts with neither.
        TokenManager.clearTokenInfo();
        PreferenceStores.launch().putString("__local_user_info", "");
        AtomicReference<JoliResult> loggedIn = new AtomicReference<>();
        new AccountModuleImpl().fetchConfig(loggedIn::set);
        assertTrue(DramaScreen.waitFor(() -> loggedIn.get() != null && loggedIn.get().isSuccess(), 15000));
        // The server maps the access token to its user, the one favourites are counted under.
        String user = PlatformServer.instance().state.userOf(TokenManager.getTokenInfo().getAccessToken());

        DramaDetailLauncher.get().openDramaDetail(new DramaDetailConfig("d100", 1));
        Activity first = DramaScreen.startedActivity(app);
        assertTrue(DramaScreen.waitFor(() -> page(first, 1) != null && page(first, 1).isActive(), 15000));
        assertTrue(!fav(first).isSelected());
        fav(first).performClick();
        assertTrue(DramaScreen.waitFor(() -> fav(first).isSelected(), 10000));
        assertEquals(1, PlatformServer.instance().state.favourites(user, "DRAMA").length());

        DramaScreen.all(page(first, 1), ShareItemView.class).get(0).performClick();
        // Share goes through the system chooser, which wraps an ACTION_SEND intent.
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        DramaScreen.closeLast();
        Thread.sleep(2100); // the launcher drops a second open within 2 s
        DramaDetailLauncher.get().openDramaDetail(new DramaDetailConfig("d100", 1));
        Activity again = DramaScreen.startedActivity(app);
        assertTrue(DramaScreen.waitFor(() -> page(again, 1) != null && page(again, 1).isActive(), 15000));
        // Gives the reopened screen a second to load the favourite state before it is read.
        DramaScreen.waitFor(() -> false, 1000);
        // This activity is new, so a selected favourite here can only come from the state kept
        // since the click.
        assertTrue(fav(again).isSelected());
    }
}
