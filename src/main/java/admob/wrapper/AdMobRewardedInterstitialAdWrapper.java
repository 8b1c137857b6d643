package admob.wrapper;

import app.archive.StringUtil;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.quavivel.android.sdk.platform.api.AdService.AbsRewardedInterstitialAd;
import com.quavivel.android.sdk.platform.api.AdService.AdSource;
import com.quavivel.android.sdk.platform.api.AdService.FullScreenAdListener;
import com.quavivel.android.sdk.platform.api.AdService.RewardAdListener;

import app.logging.AppLogger;
import i6.b_2;
import j6.a_2;

/**
 * AdMob 激励插屏广告对象封装
 */
public class AdMobRewardedInterstitialAdWrapper extends AbsRewardedInterstitialAd {
    private final a_2 rewardedInterstitialAd;

    public AdMobRewardedInterstitialAdWrapper(a_2 rewardedInterstitialAd, String adUnitId) {
        super(AdSource.ADMOB, adUnitId);
        this.rewardedInterstitialAd = rewardedInterstitialAd;
    }

    /**
     * The listener may be null, and each forward checks it; d() forwards nothing. Callbacks are
     * set before showing so they already apply when the show call runs.
     */
    @Override
    public void show(Activity activity, FullScreenAdListener listener) {
        // 设置 FullScreenContentCallback 回调
        rewardedInterstitialAd.d(new FullScreenContentCallback() {
            @Override
            public void a() {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void b() {
                if (listener != null) {
                    listener.onAdDismissed();
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                if (listener != null) {
                    listener.onAdFailedToShow(StringUtil.toSafeString(error.a()), error.c());
                }
            }

            @Override
            public void d() {}

            @Override
            public void e() {
                if (listener != null) {
                    listener.onAdShown();
                }
            }
        });

        try {
            // 显示激励插屏广告（带奖励回调）
            rewardedInterstitialAd.e(activity, reward -> dispatchReward(listener, reward));
        } catch (Exception e) {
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
            // The adapter passes only failure, dismiss and reward to the RewardAdListener. Shown
            // and clicked events stop here.
            @Override
            public void onAdShown() {
                // 激励插屏广告不需要显示回调
            }

            @Override
            public void onAdFailedToShow(String errorCode, String errorMessage) {
                if (listener != null) {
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
        // Goes through show, so a SHOW_EXCEPTION failure also reaches the simplified listener as
        // onError.
        show(activity, adapter);
    }

    /**
     * The item is ignored, so none of its content is passed to the listener.
     */
    private static void dispatchReward(FullScreenAdListener listener, b_2 item) {
        if (listener != null) {
            listener.onRewarded();
        }
    }
}
