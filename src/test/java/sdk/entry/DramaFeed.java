/*
 * Test helper for the sdk.entry tests: it holds the activity and the ViewPager of an opened drama,
 * and offers polling (waitFor), recursive view search (find), page access and a page's unlock
 * overlay. openDrama builds the setup by hand (platform server, login callback, host API, modules,
 * cleared token, login, detail view), while openFromApp reaches the same screen through HostGame.
 * Both wait until the pager's adapter holds 12 episodes. Both fields are set by either open
 * method, and page and closeAdButton need them set first.
 */
package sdk.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.briretia.quavivel.service.QuavivelLoginService;
import com.quavivel.android.sdk.platform.api.AbsMembershipDetailView;
import com.quavivel.android.sdk.platform.api.AdService;
import com.quavivel.android.sdk.platform.api.DramaDetailConfig;
import com.quavivel.android.sdk.platform.api.HostUIService;
import com.quavivel.android.sdk.platform.api.IDramaDetailDepend;
import com.quavivel.android.sdk.platform.api.IExternalMembershipController;
import com.quavivel.android.sdk.platform.api.LoginService;
import com.quavivel.android.sdk.platform.api.QuavivelSDKProvider;
import com.quavivel.android.sdk.platform.api.core.JoliResult;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import account.AccountModuleImpl;
import app.config.SdkInfo;
import app.drama.feed.EpisodeUnlockOverlay;
import app.prefs.PreferenceStores;
import config.TokenManager;
import drama.DramaNavHost;
import drama.detail.feed.DramaFeedListAdapter;
import feed.DramaFeedItemView;
import feedad.DramaFeedAdView;
import host.HostApiHolder;
import kotlin.Triple;
import source.JoliSource;
import stubs.hostapi.HostApiServer;
import stubs.platform.PlatformServer;
import testing.HostGame;

/** Test side of the drama feed: the host's user logs in, the SDK starts with the host's services, d100 opens and pages. */
final class DramaFeed {
    /**
     * The host activity; the membership proxy also builds its view on it, so it must be set before
     * that view is asked for.
     */
    Activity activity;
    ViewPager pager;

    /** The UI service of a host with its own membership view; the view's controller is handed to {@code membership}. */
    HostUIService hostMembershipUi(AtomicReference<IExternalMembershipController> membership) {
        // Answers only useHostMembership and createDramaMembershipDetailConfirmView; every other
        // method of the interface returns null.
        return (HostUIService) Proxy.newProxyInstance(HostUIService.class.getClassLoader(), new Class<?>[]{HostUIService.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "useHostMembership": return true;
                        case "createDramaMembershipDetailConfirmView":
                            // The fourth argument is the controller, stored for the test before
                            // the view is returned.
                            membership.set((IExternalMembershipController) args[3]);
                            return new AbsMembershipDetailView(activity) { };
                        default: return null;
                    }
                });
    }

    /**
     * Each round runs 50 ms of main-looper time, then sleeps 10 ms of real time so background
     * threads progress; the limit counts wall-clock milliseconds. The final check means a
     * condition met at the last moment still returns true.
     */
    static boolean waitFor(long ms, BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    /**
     * Depth-first, parent before children, children in index order; matches are appended to out,
     * which is also returned.
     */
    static <T extends View> List<T> find(View root, Class<T> type, List<T> out) {
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) find(((ViewGroup) root).getChildAt(i), type, out);
        }
        return out;
    }

    DramaFeedItemView page(int episode) {
        // Episodes count from 1 and pager items from 0, so episode 3 is item 2; false switches
        // without animation.
        pager.setCurrentItem(episode - 1, false);
        return (DramaFeedItemView) ((DramaFeedListAdapter) pager.getAdapter()).getItemView(episode - 1);
    }

    static EpisodeUnlockOverlay overlay(DramaFeedItemView item) {
        // The first overlay found in the page; throws IndexOutOfBoundsException if the page has
        // none.
        return find(item, EpisodeUnlockOverlay.class, new ArrayList<>()).get(0);
    }

    /** The host's user logs in, the SDK's modules start with the host's services, d100's detail opens. */
    void openDrama(String partnerUser, AdService ads, HostUIService ui) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The platform server is started before any SDK call reaches it.
        PlatformServer.start();
        SdkInfo.setJoliSource(JoliSource.of("src.e30.sig"));
        QuavivelLoginService login = new QuavivelLoginService();
        // The login callback answers every challenge with the code HostApiServer gives for
        // partnerUser, so the SDK logs in as that user.
        login.setCallBack((challenge, method, cont) -> new Triple<>("SUCCESS", "", HostApiServer.codeFor(partnerUser, challenge)));
        HostApiHolder.setHostApi(new SdkProviderBridge(new QuavivelSDKProvider() {
            @Override public LoginService getLoginService() { return login; }
            @Override public AdService getAdService() { return ads; }
            @Override public HostUIService getHostUIService() { return ui; }
        }, app, app));
        // Registered after setHostApi, so the modules take these login, ad and UI services.
        ModuleRegistrar.registerModules();
        // Clearing the token and the stored user info forces fetchConfig to log in afresh.
        TokenManager.clearTokenInfo();
        PreferenceStores.launch().putString("__local_user_info", "");
        AtomicReference<JoliResult> loggedIn = new AtomicReference<>();
        new AccountModuleImpl().fetchConfig(loggedIn::set);
        assertTrue(waitFor(15000, () -> loggedIn.get() != null));
        // On a failed login the assertion shows the result's message.
        assertTrue(loggedIn.get().getMessage(), loggedIn.get().isSuccess());
        // A plain Activity, built and brought through its lifecycle by Robolectric, hosts the
        // detail view.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The depend gives the activity as lifecycle owner, zero top and bottom padding, and does
        // nothing for the status bar or exit.
        JoliResult detail = new DramaNavHost().launchDramaDetail(activity, new DramaDetailConfig("d100", 1), new IDramaDetailDepend() {
            @Override public Object getLifecycleOwner() { return activity; }
            @Override public void showStatusBar() { }
            @Override public void hideStatusBar() { }
            @Override public int getContentTopPaddingHeight() { return 0; }
            @Override public int getContentBottomPaddingHeight() { return 0; }
            @Override public void exitDrama() { }
        });
        // The launch result's data is the detail view itself.
        activity.setContentView((View) detail.getData());
        pager = find(activity.getWindow().getDecorView(), ViewPager.class, new ArrayList<>()).get(0);
        assertTrue(waitFor(15000, () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 12));
    }

    /** From the app's start (its QuavivelServiceImpl and the services it hands the SDK), the user logs in and d100 opens. */
    void openFromApp(String partnerUser) throws Exception {
        activity = HostGame.openDrama(partnerUser, "d100");
        pager = find(activity.getWindow().getDecorView(), ViewPager.class, new ArrayList<>()).get(0);
        assertTrue(waitFor(15000, () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 12));
    }

    /** The "Close ad" button of a full-screen test ad on screen, or null. */
    View closeAdButton() {
        ArrayList<View> close = new ArrayList<>();
        // Matches on content description, not on text.
        activity.getWindow().getDecorView().findViewsWithText(close, "Close ad", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return close.isEmpty() ? null : close.get(0);
    }
}
