/*
 * Loads and tracks a medium-rectangle AdMob banner for the game loading page. loadBanner checks,
 * in order, the feature switch, the "game_loading" frequency cap, the host API and its ad service,
 * and returns quietly at the first one that fails; it then reports the request and loads the ad.
 * The callbacks hand the ad view to the caller, and they record and report impressions. destroy()
 * sets a flag that the callbacks check, so an ad that arrives after teardown is destroyed at once.
 * reportLoadTime later reports durations measured from the impression.
 */
package com.quavivel.android.sdk.platform.biz.container.loading;

import android.content.Context;
import android.view.View;

import com.quavivel.android.sdk.base.ads.AdParam;
import com.quavivel.android.sdk.platform.api.AdService;

import ads.joli.AdFrequencyManager;
import ads.joli.AdHelper;
import ads.joli.JoliAdSettings;
import analytics.MiniAppStats;
import app.hostapi.HostApi;
import app.logging.AppLogger;
import core.SdkContext;

/**
 * Manages banner ad lifecycle for the loading page.
 *
 */
public class LoadingAdManager {

    /** Callback fired when ad view is ready to be displayed. */
    public interface AdViewListener {
        void onViewReady(View adView);
    }

    private AdViewListener listener;
    /**
     * Time of the latest impression in ms; while it stays 0, reportLoadTime reports nothing.
     */
    private long startTime = 0;
    private AdService.IBannerAd bannerAd;
    /**
     * Set by destroy(); checked by the load and impression callbacks, which can arrive after
     * teardown.
     */
    private boolean destroyed = false;

    /** Get ad unit id based on ad test setting */
    private String getAdUnitId() {
        // Test mode uses the fixed test unit of BANNER_GAME_LOADING instead of the configured
        // unit.
        boolean isTest = AdHelper.isTestAdEnabled();
        if (isTest) {
            return AdParam.BANNER_GAME_LOADING.getTestAdUnit();
        } else {
            return JoliAdSettings.getGameLoadingAdUnitId();
        }
    }

    /** Safely destroy banner ad and release resources */
    public void destroy() {
        // The flag is set first so that a load still in flight is discarded when onAdLoaded
        // arrives.
        destroyed = true;
        listener = null;
        if (bannerAd != null) {
            // Errors from the ad's own destroy are logged and swallowed, and the reference is
            // dropped either way.
            try {
                bannerAd.destroy();
            } catch (Exception e) {
                AppLogger.error("LoadingAdManager", "destroy banner ad error: " + e.getMessage());
            }
            bannerAd = null;
        }
    }

    /** Get the banner ad view */
    public View getBannerView() {
        return bannerAd != null ? bannerAd.getAdView() : null;
    }

    /** Get the banner ad instance */
    public AdService.IBannerAd getBannerAd() {
        return bannerAd;
    }

    /** Load ad for loading page banner, report ad events */
    public void loadBanner(Context context, String sourceType, int orientation, AdViewListener listener) {
        this.listener = listener;
        try {
            // Check if game loading ad is enabled
            if (!JoliAdSettings.isGameLoadingEnabled()) {
                return;
            }

            // Check frequency control
            if (!AdFrequencyManager.canShowAd("game_loading")) {
                return;
            }

            // Get ad service
            HostApi hostApi = SdkContext.getHostApi();
            if (hostApi == null) {
                return;
            }

            AdService adService = hostApi.getAdService();
            if (adService == null) {
                return;
            }

            String adUnitId = getAdUnitId();
            // A null source is reported as an empty string.
            String source = sourceType != null ? sourceType : "";

            // Report pull request
            MiniAppStats.reportAdGameLaunchRequest(source,
                    orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait");


            // Create and load banner ad directly
            adService.loadBannerAd(
                    context,
                    AdService.AdSource.ADMOB,
                    adUnitId,
                    AdService.BannerAdSize.MEDIUM_RECTANGLE,
                    new AdService.BannerAdCallback() {
                        @Override
                        public void onAdLoaded(AdService.IBannerAd ad) {
                            // If destroy() ran while the request was pending, the new ad is
                            // released right away and never stored.
                            if (destroyed) {
                                ad.destroy();
                                return;
                            }
                            bannerAd = ad;
                            // This is the listener argument captured by the callback, not the
                            // field, so clearing the field in destroy() does not stop it; only the
                            // destroyed check above does.
                            if (listener != null) {
                                listener.onViewReady(ad.getAdView());
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(String errorCode, String errorMessage) {
                            AppLogger.error("LoadingAdManager", "Banner ad failed: " + errorCode + ", " + errorMessage);
                        }

                        @Override
                        public void onAdImpression(AdService.IBannerAd ad) {
                            if (destroyed) {
                                return;
                            }
                            // Each impression resets the reference time used by reportLoadTime and
                            // counts toward the frequency cap checked at the start of loadBanner.
                            startTime = System.currentTimeMillis();
                            AdFrequencyManager.recordImpression("game_loading");
                            // Get ad info from ad itself
                            String adSource = ad.getAdSource() != null ? ad.getAdSource().getSourceType() : "admob";
                            String source2 = sourceType != null ? sourceType : "";
                            MiniAppStats.reportAdGameLaunchShow(source2,
                                    orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait",
                                    adSource,
                                    JoliAdSettings.getGameLoadingAbGroup());
                        }

                        @Override
                        public void onAdClicked(AdService.IBannerAd ad) {
                            AppLogger.info("LoadingAdManager", "Banner ad clicked");
                        }
                    }
            );
        } catch (Exception e) {
            AppLogger.error("LoadingAdManager", "init error: " + e.getMessage());
        }
    }

    /** Report loading over elapsed time */
    public void reportLoadTime(String sourceId, long startTime, String lastStage) {
        // Both times must be set. Example: an impression at 10,000 ms, a load start at 8,000 ms
        // and a current time of 13,000 ms give a totalTime of 3,000 and a loadTime of 5,000.
        if (this.startTime > 0 && startTime > 0) {
            long endTime = System.currentTimeMillis();
            long totalTime = (endTime - this.startTime);
            long loadTime = (endTime - startTime);
            String source = sourceId != null ? sourceId : "";
            MiniAppStats.reportAdGameLaunchDuration(source, totalTime, loadTime, lastStage);
        }
    }
}
