package com.google.android.gms.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.rewarded.RewardItem;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Consumer;

import org.json.JSONObject;

/**
 * Stand-in for play-services-ads, not part of its API: the test ads behind the stand-in's load and show calls. The ad
 * units it knows, each with its format, and the seconds a video runs before its reward are read from admob.json in the
 * platform stand-in's data directory (system property stubs.platform.data). Loads and show events are delivered on the
 * main thread, as the SDK does.
 */
public final class StandInAds {
    static final String DOMAIN = "com.google.android.gms.ads";
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static JSONObject data;

    private StandInAds() {
    }

    private static synchronized JSONObject data() {
        if (data == null) {
            try {
                File f = new File(System.getProperty("stubs.platform.data", "stubs/data"), "admob.json");
                data = new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            } catch (Exception e) {
                data = new JSONObject();
            }
        }
        return data;
    }

    /** Loads a test ad of the format for the unit: onLoaded runs if the unit is known and of that format, else onFailed. */
    public static void load(String adUnitId, String format, Runnable onLoaded, Consumer<LoadAdError> onFailed) {
        MAIN.post(() -> {
            JSONObject units = data().optJSONObject("units");
            String known = units == null || adUnitId == null ? null : units.optString(adUnitId, null);
            if (known == null) {
                onFailed.accept(new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit ID: " + adUnitId, DOMAIN));
            } else if (!known.equals(format)) {
                onFailed.accept(new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Ad unit doesn't match format: " + known, DOMAIN));
            } else {
                onLoaded.run();
            }
        });
    }

    /** Seconds a test video runs before it ends (and before a rewarded ad grants its reward). */
    public static int videoSeconds() {
        return data().optInt("videoSeconds", 15);
    }

    /**
     * A full-screen test ad: shown once as a view over the activity; its "Close ad" button dismisses it; a rewarded one
     * grants its reward when the video has run to its end, not when it is closed earlier.
     */
    public abstract static class FullScreenAd {
        private FullScreenContentCallback callback;
        private boolean shown;

        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        protected void showAd(Activity activity, OnUserEarnedRewardListener rewardListener) {
            MAIN.post(() -> {
                FullScreenContentCallback cb = callback;
                if (shown || activity == null) {
                    if (cb != null) cb.onAdFailedToShowFullScreenContent(new AdError(shown ? 1 : 0,
                            shown ? "The ad has already been shown." : "No activity to show the ad in.", DOMAIN));
                    return;
                }
                shown = true;
                ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
                FrameLayout screen = new FrameLayout(activity);
                screen.setBackgroundColor(Color.BLACK);
                screen.setOnClickListener(v -> {
                    if (cb != null) cb.onAdClicked();
                });
                Runnable reward = () -> {
                    if (screen.getParent() != null && rewardListener != null) rewardListener.onUserEarnedReward(new RewardItem() {
                        @Override
                        public int getAmount() {
                            return 1;
                        }

                        @Override
                        public String getType() {
                            return "reward";
                        }
                    });
                };
                View close = new View(activity);
                close.setContentDescription("Close ad");
                close.setOnClickListener(v -> {
                    MAIN.removeCallbacks(reward);
                    decor.removeView(screen);
                    if (cb != null) cb.onAdDismissedFullScreenContent();
                });
                screen.addView(close, new FrameLayout.LayoutParams(96, 96));
                decor.addView(screen, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (cb != null) {
                    cb.onAdShowedFullScreenContent();
                    cb.onAdImpression();
                }
                MAIN.postDelayed(reward, videoSeconds() * 1000L);
            });
        }
    }
}
