/*
 * Tests AdManager's timing on Robolectric's paused main looper: advance idles it for a span, so
 * delayed retries and timeouts fire without real waiting. The first test counts rewarded loads
 * through an ad service subclass that answers no fill while a flag is set, then follows a
 * replenish through its retries. The second holds back an interstitial load's callback, lets 60 s
 * pass, and answers late.
 */
package sdk.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sdk.entry.DramaFeed.waitFor;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.quavivel.android.sdk.platform.api.AdService;
import com.quavivel.android.sdk.platform.api.QuavivelSDKProvider;
import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;
import com.quavivel.android.sdk.platform.biz.ad.model.ScenarioEnum;
import com.quavivel.android.sdk.plug.admob.AdMobAdService;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.sdk.bridge.AdManager;
import host.HostApiHolder;

/** The ad module's rules: a replenishing load retries after 5, 10 s and gives up after three; a load gets 60 s. */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {

    /**
     * idleFor runs every main-looper task that falls due within the span, moving the looper's
     * clock forward by that much.
     */
    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aFailedReplenishRetriesWithBackOffAndGivesUpAfterThreeAttempts() throws Exception {
        AtomicInteger rewardLoads = new AtomicInteger();
        AtomicBoolean noFill = new AtomicBoolean(true);
        DramaFeed feed = new DramaFeed();
        // A user id unique to this run, so state left on the server by earlier runs does not
        // count.
        feed.openDrama("rules-user-" + System.nanoTime(), new AdMobAdService() {
            @Override
            public void loadRewardedAd(Context context, AdSource source, String adCode, JoliCallback<IRewardAd> callback) {
                rewardLoads.incrementAndGet();
                // While noFill is set every rewarded load fails at once; otherwise the parent
                // class's load runs.
                if (noFill.get()) callback.onResult(JoliResult.fail("3", "No fill.", null));
                else super.loadRewardedAd(context, source, adCode, callback);
            }
        }, null);
        AdManager ads = AdManager.get();
        // The waterfall's failed reward load moves on to the native ad without a retry.
        assertTrue(waitFor(15000, () -> ads.isAdTypeSupported(AdService.AdType.NATIVE)));
        // Exactly one reward load so far, which shows the failure was not retried.
        assertEquals(1, rewardLoads.get());

        // With nothing cached getRewardAd returns null, and the miss itself starts load 2 before
        // it returns.
        assertNull(ads.getRewardAd(ScenarioEnum.UNLOCK));
        assertEquals("a miss starts a replenishing load", 2, rewardLoads.get());
        // At 4900 ms the first back-off has not run out, so the count stays at 2.
        advance(4900);
        assertEquals(2, rewardLoads.get());
        // 4900 + 200 = 5100 ms passes the 5 s mark, so load 3 runs.
        advance(200);
        assertEquals("first retry after 5 s", 3, rewardLoads.get());
        // From here loads fill, so the next retry succeeds.
        noFill.set(false);
        // 10000 ms more puts the clock 10 s past the first retry, so load 4 runs and fills.
        advance(10000);
        assertEquals("second retry 10 s later", 4, rewardLoads.get());
        // 100 ms more lets the successful load be handled before support is checked.
        advance(100);
        assertTrue(ads.isAdTypeSupported(AdService.AdType.REWARD));

        noFill.set(true);
        // Taking the cached ad spends it and starts replenishing load 5, which fails again under
        // noFill.
        assertTrue(ads.getRewardAd(ScenarioEnum.UNLOCK) != null);
        // 5100 ms, then 10100 ms, covers both back-off steps: loads 6 and 7.
        advance(5100 + 10100);
        assertEquals(7, rewardLoads.get());
        // A further 60 s brings no fourth attempt, and after the three failures the reward type
        // reads as unsupported.
        advance(60000);
        assertEquals("no fourth attempt", 7, rewardLoads.get());
        assertFalse(ads.isAdTypeSupported(AdService.AdType.REWARD));
    }

    @Test
    public void aLoadUnansweredFor60SecondsFailsAndItsLateAdIsDropped() throws Exception {
        // Holds the load's callback unanswered, so the test can answer it after the timeout.
        AtomicReference<JoliCallback<AdService.IInterstitialAd>> pending = new AtomicReference<>();
        AtomicBoolean destroyed = new AtomicBoolean();
        Application app = RuntimeEnvironment.getApplication();
        HostApiHolder.setHostApi(new SdkProviderBridge(new QuavivelSDKProvider() {
            @Override
            public AdService getAdService() {
                return new AdMobAdService() {
                    @Override
                    public void loadInterstitialAd(Context context, AdSource source, String adCode, JoliCallback<IInterstitialAd> callback) {
                        pending.set(callback);
                    }
                };
            }
        }, app, app));
        // Registered after setHostApi, so the modules are built with this ad service.
        ModuleRegistrar.registerModules();
        AdManager.AdInfo slot = new AdManager.AdInfo() {
            @Override public AdService.AdSource getAdSource() { return AdService.AdSource.ADMOB; }
            @Override public AdService.AdType getAdType() { return AdService.AdType.INTERSTITIAL; }
            @Override public String getAdUnitId() { return "game-interstitial"; }
        };
        AtomicReference<JoliResult> loaded = new AtomicReference<>();
        // loaded receives the combined result of the one-slot load.
        AdManager.get().loadAds(List.of(slot), loaded::set);
        // 100 ms lets the load reach the service and store its callback.
        advance(100);
        assertTrue(pending.get() != null);
        // 100 + 59800 = 59900 ms: still inside 60 s, so there is no result yet.
        advance(59800);
        assertNull(loaded.get());
        // 200 ms more reaches 60100 ms, past 60 s, so the load ends with ALL_FAILED.
        advance(200);
        assertEquals("ALL_FAILED", loaded.get().getCode());

        // The success arrives after the load has already failed.
        pending.get().onResult(JoliResult.success(new AdService.AbsInterstitialAd(AdService.AdSource.ADMOB, "game-interstitial") {
            @Override public void show(android.app.Activity activity, AdService.FullScreenAdListener listener) { }
            @Override public void showAd(android.app.Activity activity, AdService.InterstitialAdListener listener) { }
            @Override public void destroy() { destroyed.set(true); }
        }));
        // The late ad must be destroyed rather than stored, so hasAds stays false for the slot.
        assertTrue("the late ad is destroyed", destroyed.get());
        assertFalse(AdManager.get().hasAds(List.of(slot)));
    }
}
