/*
 * Implements the SDK's AdService with the Google Mobile Ads library. Each load method first runs
 * the source check, then starts an AdMob load for the ad unit adCode with a default AdRequest and
 * reports through the caller's callback. Full-screen ads (rewarded, interstitial, rewarded
 * interstitial) resolve a JoliCallback with a JoliResult holding either the wrapped ad or the
 * error's code and message. Banner and native loads use their own callback types, and a banner
 * also forwards impressions and clicks.
 */
package com.quavivel.android.sdk.plug.admob;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.quavivel.android.sdk.platform.api.AdService;
import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;

import admob.wrapper.AdMobBannerAdWrapper;
import admob.wrapper.AdMobInterstitialAdWrapper;
import admob.wrapper.AdMobNativeAdWrapper;
import admob.wrapper.AdMobRewardAdWrapper;
import admob.wrapper.AdMobRewardedInterstitialAdWrapper;

/**
 * The AdMob plug's AdService, which the host hands the SDK through QuavivelSDKProvider.getAdService: loads AdMob ads
 * and hands them to the SDK in the plug's admob.wrapper classes. Only the ADMOB source is served; a load for another
 * source fails.
 */
public class AdMobAdService implements AdService {

    /**
     * Returns true after reporting code NO_ADAPTER when the source is not ADMOB, so each caller
     * just returns. A null source is refused too, with "null" in the message; unit "abc" gives "no
     * ad network adapter for <source> (abc)". The BiConsumer lets one check feed both the
     * JoliResult callbacks and the two-string banner and native callbacks.
     */
    private static boolean refused(AdSource source, String code, java.util.function.BiConsumer<String, String> fail) {
        if (source == AdSource.ADMOB) return false;
        fail.accept("NO_ADAPTER", "no ad network adapter for " + source + " (" + code + ")");
        return true;
    }

    /**
     * The library's int error code as the string that JoliResult.fail and the banner and native
     * callbacks take, so code 3 becomes "3".
     */
    private static String code(LoadAdError e) {
        return String.valueOf(e.getCode());
    }

    @Override
    public void loadRewardedAd(Context context, AdSource adSource, String adCode, JoliCallback<IRewardAd> callback) {
        // A refusal is reported synchronously and the AdMob loader is never called for it.
        if (refused(adSource, adCode, (c, m) -> callback.onResult(JoliResult.fail(c, m, null)))) return;
        RewardedAd.load(context, adCode, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                callback.onResult(JoliResult.success(new AdMobRewardAdWrapper(ad, adCode)));
            }

            @Override
            public void onAdFailedToLoad(LoadAdError e) {
                // A load failure carries the converted code and the library's message, with no
                // data object.
                callback.onResult(JoliResult.fail(code(e), e.getMessage(), null));
            }
        });
    }

    @Override
    public void loadInterstitialAd(Context context, AdSource adSource, String adCode, JoliCallback<IInterstitialAd> callback) {
        if (refused(adSource, adCode, (c, m) -> callback.onResult(JoliResult.fail(c, m, null)))) return;
        InterstitialAd.load(context, adCode, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                callback.onResult(JoliResult.success(new AdMobInterstitialAdWrapper(ad, adCode)));
            }

            @Override
            public void onAdFailedToLoad(LoadAdError e) {
                callback.onResult(JoliResult.fail(code(e), e.getMessage(), null));
            }
        });
    }

    @Override
    public void loadRewardedInterstitialAd(Context context, AdSource adSource, String adCode, JoliCallback<IRewardedInterstitialAd> callback) {
        if (refused(adSource, adCode, (c, m) -> callback.onResult(JoliResult.fail(c, m, null)))) return;
        // Same pattern as the two loaders above; only the AdMob ad type and the wrapper differ.
        RewardedInterstitialAd.load(context, adCode, new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedInterstitialAd ad) {
                callback.onResult(JoliResult.success(new AdMobRewardedInterstitialAdWrapper(ad, adCode)));
            }

            @Override
            public void onAdFailedToLoad(LoadAdError e) {
                callback.onResult(JoliResult.fail(code(e), e.getMessage(), null));
            }
        });
    }

    @Override
    public void loadBannerAd(Context context, AdSource adSource, String adCode, BannerAdSize adSize, BannerAdCallback callback) {
        if (refused(adSource, adCode, callback::onAdFailedToLoad)) return;
        AdView view = new AdView(context);
        view.setAdUnitId(adCode);
        // MEDIUM_RECTANGLE and LARGE_BANNER map by name; any other value, null included, falls
        // back to the standard BANNER.
        view.setAdSize(adSize == BannerAdSize.MEDIUM_RECTANGLE ? AdSize.MEDIUM_RECTANGLE
                : adSize == BannerAdSize.LARGE_BANNER ? AdSize.LARGE_BANNER : AdSize.BANNER);
        // Built before the listener so every listener method hands the caller the same wrapper
        // instance.
        AdMobBannerAdWrapper banner = new AdMobBannerAdWrapper(view, adSource, adCode);
        view.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Marked loaded before the callback, so the wrapper already reads as loaded inside
                // onAdLoaded.
                banner.setLoaded(true);
                callback.onAdLoaded(banner);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError e) {
                callback.onAdFailedToLoad(code(e), e.getMessage());
            }

            @Override
            public void onAdImpression() {
                callback.onAdImpression(banner);
            }

            @Override
            public void onAdClicked() {
                callback.onAdClicked(banner);
            }
        });
        // The load starts only after the listener is attached, so its events reach the callback.
        view.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void loadNativeAd(Context context, AdSource adSource, String adCode, NativeAdLoadCallback callback) {
        if (refused(adSource, adCode, callback::onAdFailedToLoad)) return;
        // AdLoader delivers each native ad through forNativeAd, where it is wrapped with its unit
        // id, and delivers failures through the attached AdListener.
        new AdLoader.Builder(context, adCode)
                .forNativeAd(ad -> callback.onAdLoaded(new AdMobNativeAdWrapper(ad, adCode)))
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError e) {
                        callback.onAdFailedToLoad(code(e), e.getMessage());
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }
}
