/*
 * Adapts a loaded AdMob interstitial to the platform's full-screen ad interfaces. show installs a
 * FullScreenContentCallback that turns AdMob lifecycle events into FullScreenAdListener calls,
 * then asks AdMob to present the ad. showAd wraps the simpler InterstitialAdListener in a
 * FullScreenAdListener adapter and delegates to show, so both entry points share one callback
 * path. The callback is installed before presenting, so events raised during presentation reach
 * the listener.
 */
package admob.wrapper;

import app.archive.StringUtil;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.quavivel.android.sdk.platform.api.AdService.AbsInterstitialAd;
import com.quavivel.android.sdk.platform.api.AdService.AdSource;
import com.quavivel.android.sdk.platform.api.AdService.FullScreenAdListener;
import com.quavivel.android.sdk.platform.api.AdService.InterstitialAdListener;

import app.logging.AppLogger;

/**
 * AdMob 插屏广告对象封装
 */
public class AdMobInterstitialAdWrapper extends AbsInterstitialAd {
    private final InterstitialAd interstitialAd;

    public AdMobInterstitialAdWrapper(InterstitialAd interstitialAd, String adUnitId) {
        super(AdSource.ADMOB, adUnitId);
        this.interstitialAd = interstitialAd;
    }

    /**
     * Each call replaces the ad's content callback, so only the listener from the latest show gets
     * events. A null listener is allowed because every forwarding method checks it.
     */
    @Override
    public void show(Activity activity, FullScreenAdListener listener) {
        // 设置 FullScreenContentCallback 回调
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                if (listener != null) {
                    listener.onAdDismissed();
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                if (listener != null) {
                    // The integer AdMob error code becomes a string because the platform listener
                    // takes string codes. AdMob's message is passed on unchanged.
                    listener.onAdFailedToShow(StringUtil.toSafeString(error.getCode()), error.getMessage());
                }
            }

            @Override
            public void onAdImpression() {}

            @Override
            public void onAdShowedFullScreenContent() {
                if (listener != null) {
                    listener.onAdShown();
                }
            }
        });

        // Exceptions thrown synchronously by AdMob's show are logged. They then reach the listener
        // as a failure with code SHOW_EXCEPTION, so the caller gets the same failure path as an
        // asynchronous show error.
        try {
            interstitialAd.show(activity);
        } catch (Exception e) {
            AppLogger.error("AdMobInterstitialAdWrapper", "show error: " + e.getMessage());
            if (listener != null) {
                listener.onAdFailedToShow("SHOW_EXCEPTION", e.getMessage());
            }
        }
    }

    /**
     * 显示插屏广告（带简化的 InterstitialAdListener）
     * @param activity 当前 Activity
     * @param listener 简化的插屏广告监听器
     */
    @Override
    public void showAd(Activity activity, InterstitialAdListener listener) {
        // 将 InterstitialAdListener 适配为 FullScreenAdListener
        FullScreenAdListener adapter = new FullScreenAdListener() {
            @Override
            public void onAdShown() {
                if (listener != null) {
                    listener.onAdShown();
                }
            }

            @Override
            public void onAdFailedToShow(String errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onAdFailedToShow(errorCode, errorMessage);
                }
            }

            @Override
            public void onAdDismissed() {
                if (listener != null) {
                    listener.onAdDismissed();
                }
            }

            @Override
            public void onAdClicked() {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onRewarded() {
                // 插屏广告不需要奖励回调
            }
        };
        // Delegates to show so the AdMob callback wiring lives in one place. Because the adapter
        // checks for null itself, a null InterstitialAdListener passes through without error.
        show(activity, adapter);
    }
}
