/*
 * Adapts a loaded AdMob rewarded interstitial to the platform ad interfaces. show registers a
 * FullScreenContentCallback that turns AdMob lifecycle events into FullScreenAdListener calls. It
 * then hands AdMob a reward lambda that goes through dispatchReward to onRewarded. presentAd
 * adapts a RewardAdListener, keeping only failure, dismissal and reward, and delegates to show, so
 * both entry points share one callback path.
 */
package admob.wrapper;

import app.archive.StringUtil;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.quavivel.android.sdk.platform.api.AdService.AbsRewardedInterstitialAd;
import com.quavivel.android.sdk.platform.api.AdService.AdSource;
import com.quavivel.android.sdk.platform.api.AdService.FullScreenAdListener;
import com.quavivel.android.sdk.platform.api.AdService.RewardAdListener;

import app.logging.AppLogger;

/**
 * AdMob 激励插屏广告对象封装
 */
public class AdMobRewardedInterstitialAdWrapper extends AbsRewardedInterstitialAd {
    private final RewardedInterstitialAd rewardedInterstitialAd;

    public AdMobRewardedInterstitialAdWrapper(RewardedInterstitialAd rewardedInterstitialAd, String adUnitId) {
        super(AdSource.ADMOB, adUnitId);
        this.rewardedInterstitialAd = rewardedInterstitialAd;
    }

    /**
     * Setting the content callback replaces any earlier one, so only the listener from the latest
     * call gets lifecycle events. Every forwarder checks for a null listener.
     */
    @Override
    public void show(Activity activity, FullScreenAdListener listener) {
        // 设置 FullScreenContentCallback 回调
        rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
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
                    // The integer code becomes a string to fit the listener signature, and AdMob's
                    // message is passed as given.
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

        try {
            // 显示激励插屏广告（带奖励回调）
            rewardedInterstitialAd.show(activity, reward -> dispatchReward(listener, reward));
        } catch (Exception e) {
            // A synchronous failure from AdMob's show is logged. It then takes the same listener
            // path as an asynchronous show failure, under code SHOW_EXCEPTION.
            AppLogger.error("AdMobRewardedInterstitialAdWrapper", "show error: " + e.getMessage());
            if (listener != null) {
                listener.onAdFailedToShow("SHOW_EXCEPTION", e.getMessage());
            }
        }
    }

    /**
     * 显示激励插屏广告（带简化的 RewardAdListener）
     * @param activity 当前 Activity
     * @param listener 简化的奖励广告监听器
     */
    @Override
    public void presentAd(Activity activity, RewardAdListener listener) {
        // 将 RewardAdListener 适配为 FullScreenAdListener
        FullScreenAdListener adapter = new FullScreenAdListener() {
            // RewardAdListener is only given error, dismiss and reward events, so shown and click
            // have nothing to forward to.
            @Override
            public void onAdShown() {
                // 激励插屏广告不需要显示回调
            }

            @Override
            public void onAdFailedToShow(String errorCode, String errorMessage) {
                if (listener != null) {
                    // Gets AdMob's stringified code or SHOW_EXCEPTION, depending on where the
                    // failure came from.
                    listener.onError(errorCode, errorMessage);
                }
            }

            @Override
            public void onAdDismissed() {
                if (listener != null) {
                    listener.onDismiss();
                }
            }

            @Override
            public void onAdClicked() {
                // 激励插屏广告不需要点击回调
            }

            @Override
            public void onRewarded() {
                if (listener != null) {
                    listener.onRewardEarned();
                }
            }
        };
        show(activity, adapter);
    }

    /**
     * Takes AdMob's RewardItem, but the listener call carries no reward details, only the signal
     * that one was earned.
     */
    private static void dispatchReward(FullScreenAdListener listener, RewardItem item) {
        if (listener != null) {
            listener.onRewarded();
        }
    }
}
