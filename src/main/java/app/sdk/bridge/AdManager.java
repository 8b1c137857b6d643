/*
 * Contract for the ad module, which get() fetches from the module registry. Ads are described by
 * AdInfo lists that are loaded, checked and queried. Reward and native ads are fetched per
 * ScenarioEnum, banners are loaded and resized, and full-screen ads report their lifecycle to an
 * AdListener.
 */
package app.sdk.bridge;

import android.app.Activity;

import com.quavivel.android.sdk.platform.api.AdService;
import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;
import com.quavivel.android.sdk.platform.biz.ad.model.ScenarioEnum;

import drama.detail.DramaDetailContext;

import java.util.List;

import module.Module;
import module.ModuleRegistry;

public interface AdManager extends Module {
    static AdManager get() {
        // The registry lookup is keyed by the AdManager interface class, and the result is cast to
        // it.
        return (AdManager) ModuleRegistry.getModule(AdManager.class);
    }

    /**
     * Identifies one ad slot by source, type and unit id. Lists of these are the input to
     * checkAdList, hasAds and loadAds.
     */
    interface AdInfo {
        AdService.AdSource getAdSource();
        AdService.AdType getAdType();
        String getAdUnitId();
    }

    /**
     * Receives the events of a full-screen ad shown through showFullScreenAd. Errors arrive with a
     * code and a message.
     */
    interface AdListener {
        void onAdClicked();
        void onAdClosed();
        void onAdError(String code, String message);
        void onAdRewarded();
        void onAdShown();
    }

    /**
     * checkAdList returns a JoliResult for the list, whereas hasAds answers with a plain boolean
     * for the same kind of input.
     */
    JoliResult checkAdList(final List<AdInfo> adList);
    void destroy();
    List getAds();
    AdService.IRewardAd getRewardAd(final ScenarioEnum scenarioEnum);
    boolean hasAds(final List<AdInfo> adList);
    boolean isAdTypeSupported(final AdService.AdType type);
    void loadAds(final List<AdInfo> adList, final JoliCallback callback);
    /**
     * Banner dimensions are given in dp, as are the later sizes passed to setBannerSize.
     */
    void loadBanner(final DramaDetailContext ctx, final String objectType, final String objectId, final int screenWidthDp, final int screenHeightDp, final int placement);
    void setBannerSize(final int newWidthDp, final int newHeightDp);
    void showFullScreenAd(final Activity activity, final AdService.IFullScreenAd ad, final AdListener listener);
    AdService.INativeAd getNativeAd(final ScenarioEnum scenarioEnum);
}
