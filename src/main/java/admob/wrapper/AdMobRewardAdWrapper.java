/*
 * Adapts a loaded AdMob rewarded ad to the platform's reward ad interfaces. show sets a
 * FullScreenContentCallback that turns AdMob lifecycle events into FullScreenAdListener calls. It
 * also passes AdMob a reward lambda that goes through dispatchReward to onRewarded.
 * presentRewardedAd narrows this to a RewardAdListener by keeping only failure, dismissal and
 * reward, and both paths end in the same show call.
 */
package admob.wrapper;

import app.archive.StringUtil;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.quavivel.android.sdk.platform.api.AdService.AbsRewardAd;
import com.quavivel.android.sdk.platform.api.AdService.AdSource;
import com.quavivel.android.sdk.platform.api.AdService.FullScreenAdListener;
import com.quavivel.android.sdk.platform.api.AdService.RewardAdListener;

import app.logging.AppLogger;

/**
 * AdMob 激励广告对象封装
 */
public class AdMobRewardAdWrapper extends AbsRewardAd {
    private final RewardedAd rewardedAd;

    public AdMobRewardAdWrapper(RewardedAd rewardedAd, String adUnitId) {
        super(AdSource.ADMOB, adUnitId);
        this.rewardedAd = rewardedAd;
    }

    /**
     * Each call replaces the ad's content callback, so only the latest listener gets lifecycle
     * events. Every forwarding method accepts a null listener.
     */
    @Override
    public void show(Activity activity, FullScreenAdListener listener) {
        // 设置 FullScreenContentCallback 回调
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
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
                    // AdMob's integer error code is passed on as a string, with its message
                    // unchanged.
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
            // The reward arrives through this lambda, apart from the content callback, and becomes
            // onRewarded on the same listener. Exceptions thrown while presenting are logged and
            // reported as a SHOW_EXCEPTION failure.
            rewardedAd.show(activity, reward -> dispatchReward(listener, reward));
        } catch (Exception e) {
            AppLogger.error("AdMobRewardAdWrapper", "show error: " + e.getMessage());
            if (listener != null) {
                listener.onAdFailedToShow("SHOW_EXCEPTION", e.getMessage());
            }
        }
    }

    /**
     * 显示激励广告（带简化的 RewardAdListener）
     * @param activity 当前 Activity
     * @param listener 简化的奖励广告监听器
     */
    @Override
    public void presentRewardedAd(Activity activity, RewardAdListener listener) {
        // 将 RewardAdListener 适配为 FullScreenAdListener
        FullScreenAdListener adapter = new FullScreenAdListener() {
            // Shown and click events have no RewardAdListener counterpart, so the adapter drops
            // them.
            @Override
            public void onAdShown() {
                // 激励广告不需要显示回调
            }

            @Override
            public void onAdFailedToShow(String errorCode, String errorMessage) {
                if (listener != null) {
                    // Gets either AdMob's stringified code or SHOW_EXCEPTION from a caught
                    // exception, with the matching message.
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
                // 激励广告不需要点击回调
            }

            @Override
            public void onRewarded() {
                // Triggered from the reward lambda in show, separately from dismissal, so
                // onRewardEarned and onDismiss arrive as two distinct calls.
                if (listener != null) {
                    listener.onRewardEarned();
                }
            }
        };
        show(activity, adapter);
    }

    /**
     * Takes the AdMob RewardItem, but the listener call has no parameters, so only the fact that a
     * reward was earned reaches it.
     */
    private static void dispatchReward(FullScreenAdListener listener, RewardItem item) {
        if (listener != null) {
            listener.onRewarded();
        }
    }
}
