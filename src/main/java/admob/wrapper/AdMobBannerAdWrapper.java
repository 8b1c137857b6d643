/*
 * Wraps an AdMob AdView as a banner ad for the platform ad service and hands that same view out
 * for display. The loaded state is not read from the view; it is whatever the owner last passed to
 * setLoaded.
 */
package admob.wrapper;

import android.view.View;

import com.google.android.gms.ads.AdView;
import com.quavivel.android.sdk.platform.api.AdService.AbsBannerAd;
import com.quavivel.android.sdk.platform.api.AdService.AdSource;

import app.logging.AppLogger;

/**
 * AdMob 平台横幅广告对象封装
 */
public class AdMobBannerAdWrapper extends AbsBannerAd {
    private final AdView bannerView;
    /**
     * Starts false, and only setLoaded changes it.
     */
    private boolean loaded = false;

    public AdMobBannerAdWrapper(AdView bannerView, AdSource adSource, String adUnitId) {
        super(adSource, adUnitId);
        this.bannerView = bannerView;
    }

    @Override
    public View getAdView() {
        return bannerView;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * The wrapper never calls this itself, so whoever loads the AdView must call it, or isLoaded
     * stays false.
     */
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    @Override
    public void destroy() {
        // Exceptions from AdView.destroy are logged here, not rethrown.
        try {
            bannerView.destroy();
        } catch (Exception e) {
            AppLogger.error("AdMobBannerAdWrapper", "destroy error: " + e.getMessage());
        }
    }
}
