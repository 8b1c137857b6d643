/*
 * Holds at most one ready ad per ad type for the current drama session and hands it out on
 * request. loadBanner starts a session: it tears down the previous one, bumps sessionGeneration
 * and loads provider parameters through AdRepository.initAds. preloadAds then fetches the
 * priority-sorted ad info list, and runWaterfall calls loadAd for each entry in turn. getRewardAd
 * and getNativeAd take the cached ad and trigger a refill via preloadAdType, whose failures retry
 * with growing delays. Callbacks from an older generation, or arriving after destroy, are dropped.
 * The list-based AdManager methods delegate to ProviderAdManager.
 */
package ad.preload;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.quavivel.android.sdk.platform.api.AdService;
import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;
import com.quavivel.android.sdk.platform.biz.ad.model.ScenarioEnum;

import ads.joli.PrebidInitializer;
import app.logging.AppLogger;
import app.analytics.drama.DramaEventReporter;
import app.sdk.bridge.AdManager;
import drama.detail.DramaDetailContext;
import core.SdkContext;
import executor.BackgroundExecutor;
import admodel.AdConfig;
import ad.params.AdInfoData;
import ad.params.AdParams;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdModule implements AdManager {
    /**
     * Static, so all instances share it; loadBanner replaces it, and requestAd passes it to every
     * DramaEventReporter call.
     */
    private static DramaDetailContext sessionInfo;
    /**
     * Ready ads keyed by AdType.value, one per type. Insertion in handleLoadResult and teardown in
     * destroy both synchronize on this map.
     */
    private final ConcurrentHashMap<String, AdService.IBaseAd> cache = new ConcurrentHashMap<>();
    private final Set<AdService.AdType> loadingTypes = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private AdConfig config = null;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set while a waterfall is in progress. preloadAds claims it with compareAndSet. It is cleared
     * when the waterfall passes its last entry, when the ad info fetch fails, or in destroy.
     */
    private final AtomicBoolean waterfallRunning = new AtomicBoolean(false);
    /**
     * Last list from fetchAdInfo, sorted by ascending priority. Readers copy it into a local so
     * they work on one snapshot while destroy or a refresh replaces it.
     */
    private volatile List<AdInfoData> adInfos = null;
    private volatile boolean destroyed = false;
    /**
     * Incremented by each loadBanner. Async callbacks capture it and drop their result when it no
     * longer matches, so responses from an older session never reach the current cache.
     */
    private volatile int sessionGeneration = 0;
    /**
     * Provider parameters keyed by provider name. It is a LinkedHashMap copy, so the "first
     * provider" fallbacks follow the order initAds returned.
     */
    private volatile Map<String, AdParams> providers = null;

    // attempt == -1 marks a waterfall load; otherwise it is the retry attempt index
    private void loadAd(ScenarioEnum scenario, final AdService.AdType adType, final String providerName, final int attempt, Runnable onComplete) {
        if (destroyed) {
            return;
        }
        // A request is made only for attempts -1, 0, 1 and 2, and only while no ad of this type is
        // cached. Otherwise control falls through to the give-up report (attempt 3 or more) and
        // onComplete, so a retry chain stops quietly once another path has filled the cache.
        String adUnitId = resolveAdUnitId(providerName, adType);
        if (attempt < 3 && !this.cache.containsKey(adType.value)) {
            String displayProvider = providerName == null ? "default" : providerName;
            // Unit ids exist only for NATIVE and REWARD with provider data present, so other cases
            // end here. onComplete still runs, so a waterfall moves on.
            if (adUnitId == null) {
                AppLogger.error("AdModuleImpl", "Cannot load " + adType + " (provider: " + displayProvider + "): adId is null.");
                if (onComplete != null) {
                    onComplete.run();
                    return;
                }
                return;
            }
            String log = attempt == -1 ? "Waterfall" : "Retry(Attempt " + (attempt + 1) + ")";
            AppLogger.info("AdModuleImpl", log + " load for " + adType + " (provider: " + displayProvider + ", adId: " + adUnitId + ")");
            AdEvents.reportLoadStart(scenario.name(), adType.value, adUnitId, attempt, null);
            // Captured before the async request. If loadBanner starts a new session meanwhile, a
            // loaded ad is destroyed and neither the cache nor onComplete is touched.
            final int generation = sessionGeneration;
            requestAd(adType, adUnitId, providerName, new JoliCallback() {
                @Override
                public void onResult(JoliResult result) {
                    AdEvents.reportLoadResult(scenario.name(), adType.value, adUnitId, attempt, result.isSuccess(), result.getCode(), result.getMessage(), null);
                    if (generation != sessionGeneration) {
                        if (result.isSuccess() && result.getData() != null) {
                            ((AdService.IBaseAd) result.getData()).destroy();
                        }
                        return;
                    }
                    AdModule.this.handleLoadResult(scenario, adType, providerName, result, attempt, onComplete);
                }
            });
            return;
        }
        // Retry attempts run 0, 1 and 2, so reaching attempt 3 means three requests failed.
        if (attempt >= 3) {
            AppLogger.error("AdModuleImpl", "Failed to load " + adType + " after 3 attempts.");
            AdEvents.reportRetryGiveUp(scenario.name(), adType.value, adUnitId, 3);
        }
        if (onComplete != null) {
            onComplete.run();
        }
    }

    /**
     * Routes one load response. Success fills the cache. Failure either continues the waterfall
     * (onComplete present) or schedules a retry (retry chain). Results arriving after destroy are
     * discarded. The finally block runs onComplete for any successful result, which is what
     * advances a waterfall after a successful load.
     */
    private void handleLoadResult(ScenarioEnum scenario, final AdService.AdType adType, final String providerName, JoliResult result, final int attempt, final Runnable onComplete) {
        try {
            if (!destroyed) {
                if (result.isSuccess() && result.getData() != null) {
                    synchronized (this.cache) {
                        AdService.IBaseAd ad = (AdService.IBaseAd) result.getData();
                        // Checked again under the lock because a retry chain and a waterfall can
                        // load the same type at once; the later arrival is destroyed.
                        if (!this.cache.containsKey(adType.value)) {
                            this.cache.put(adType.value, ad);
                            AppLogger.info("AdModuleImpl", adType + " loaded successfully.");
                        } else {
                            ad.destroy();
                            AppLogger.warn("AdModuleImpl", adType + " already exists, discard duplicate.");
                        }
                    }
                    return;
                }
                String failMessage = adType + " load failed: " + result.getMessage();
                // Waterfall loads carry onComplete and so never retry; they just move to the next
                // entry.
                if (onComplete != null) {
                    AppLogger.warn("AdModuleImpl", failMessage + " (continue waterfall)");
                    onComplete.run();
                } else {
                    AppLogger.warn("AdModuleImpl", failMessage + " (retry after delay)");
                    // Exponential backoff starting at 5 seconds
                    this.mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Retries pass no onComplete and so stay in retry mode. Attempt 0
                            // waits 5 s, attempt 1 waits 10 s and attempt 2 waits 20 s before
                            // attempt 3 gives up. destroy cancels pending posts.
                            AdModule.this.loadAd(scenario, adType, providerName, attempt + 1, null);
                        }
                    }, (long) Math.pow(2.0d, (double) attempt) * 5000);
                }
                return;
            }
            // After destroy, a successful ad is released instead of cached.
            if (result.isSuccess() && result.getData() != null) {
                ((AdService.IBaseAd) result.getData()).destroy();
            }
        } finally {
            if (onComplete != null && result.isSuccess()) {
                onComplete.run();
            }
        }
    }

    /**
     * Walks the list one entry at a time. Each step hands loadAd a Runnable that recurses with
     * index + 1, so the next entry starts only from the current load's callback, keeping the walk
     * sequential but asynchronous.
     */
    private void runWaterfall(final ScenarioEnum scenario, final List<AdInfoData> adInfoList, final int index) {
        if (index >= adInfoList.size() || destroyed) {
            AppLogger.info("AdModuleImpl", "Waterfall process finished.");
            this.waterfallRunning.set(false);
            return;
        }
        AdInfoData currentAdInfo = adInfoList.get(index);

        final AdService.AdType adType = AdService.AdType.fromString(currentAdInfo.getAdType());
        final String providerName = normalizeProvider(currentAdInfo.getProvider());
        Runnable waterfallTask = new Runnable() {
            @Override
            public void run() {
                AdModule.this.runWaterfall(scenario, adInfoList, index + 1);
            }
        };
        // An entry with an unrecognized ad type, or a type already cached, advances at once
        // without a request.
        if (adType == null || this.cache.containsKey(adType.value)) {
            AppLogger.info("AdModuleImpl", "Waterfall(" + index + "): skip " + (adType == null ? "unknown type" : adType + " (exists)"));
            waterfallTask.run();
            return;
        }
        loadAd(scenario, adType, providerName, -1, waterfallTask);
    }

    @Override
    public JoliResult checkAdList(List<AdManager.AdInfo> adTypes) {
        return ProviderAdManager.getInstance().fetchAvailableAd(adTypes);
    }

    @Override
    public boolean hasAds(List<AdManager.AdInfo> adTypes) {
        return ProviderAdManager.getInstance().hasAvailableAd(adTypes);
    }

    @Override
    public List<String> getAds() {
        return ProviderAdManager.getInstance().getCachedKeys();
    }

    @Override
    public void loadAds(List<AdManager.AdInfo> adTypes, JoliCallback callback) {
        ProviderAdManager.getInstance().preloadAds(adTypes, callback);
    }

    @Override
    public void showFullScreenAd(Activity activity, AdService.IFullScreenAd ad, AdManager.AdListener listener) {
        ProviderAdManager.getInstance().showAndConsumeAd(activity, ad, listener);
    }

    /**
     * Null and empty both become null, meaning "no provider". Upper-casing makes "prebid" and
     * "Prebid" look up the same key, "PREBID".
     */
    private String normalizeProvider(String provider) {
        if (provider == null || provider.isEmpty()) {
            return null;
        }
        return provider.toUpperCase();
    }

    /**
     * A null, empty or unknown name falls back to the first provider in map order; only a missing
     * or empty map yields null.
     */
    private AdParams findProviderData(String providerName) {
        Map<String, AdParams> providerMap = providers;
        if (providerMap == null || providerMap.isEmpty()) {
            return null;
        }
        String normalizedProvider = normalizeProvider(providerName);
        if (normalizedProvider != null && providerMap.containsKey(normalizedProvider)) {
            return providerMap.get(normalizedProvider);
        }
        return providerMap.values().iterator().next();
    }

    /**
     * Returns the provider of the first entry of this type that names one, which is the lowest
     * priority value since adInfos is sorted ascending. Failing that it returns the first provider
     * key, else null.
     */
    private String resolveProvider(AdService.AdType adType) {
        List<AdInfoData> adInfoList = adInfos;
        if (adInfoList != null) {
            for (AdInfoData adInfoData : adInfoList) {
                if (adInfoData != null && AdService.AdType.fromString(adInfoData.getAdType()) == adType) {
                    String provider = normalizeProvider(adInfoData.getProvider());
                    if (provider != null) {
                        return provider;
                    }
                }
            }
        }
        Map<String, AdParams> providerMap = providers;
        return (providerMap == null || providerMap.isEmpty()) ? null : providerMap.keySet().iterator().next();
    }

    /**
     * Any type other than NATIVE and REWARD, including REWARD_INTERSTITIAL, yields null.
     */
    private String resolveAdUnitId(String providerName, AdService.AdType adType) {
        AdParams adParams = findProviderData(providerName);
        if (adParams == null || adParams.getAdUnits() == null || adType == null) {
            return null;
        }
        switch (adType) {
            case NATIVE:
                return adParams.getAdUnits().getNativeAdUnitId();
            case REWARD:
                return adParams.getAdUnits().getRewardAdUnitId();
            default:
                return null;
        }
    }

    /**
     * An explicit provider name is used as the source type; without one, the first provider's own
     * source type is used. Matching against AdSource values ignores case. No match, no name, or an
     * exception while matching all give ADMOB.
     */
    private AdService.AdSource resolveAdSource(String providerName) {
        String sourceType = null;
        String normalizedProvider = normalizeProvider(providerName);
        if (normalizedProvider != null) {
            sourceType = normalizedProvider;
        }
        if (sourceType == null) {
            AdParams adParams = findProviderData(null);
            if (adParams != null) {
                sourceType = adParams.getSourceType();
            }
        }
        if (sourceType != null) {
            try {
                for (AdService.AdSource source : AdService.AdSource.values()) {
                    if (source.getSourceType().equalsIgnoreCase(sourceType)) {
                        return source;
                    }
                }
            } catch (Exception e) {
                AppLogger.warn("AdModuleImpl", "Failed to parse ad source from provider: " + sourceType + ", using default ADMOB");
            }
        }
        return AdService.AdSource.ADMOB;
    }

    /**
     * Consumes rather than peeks: the ad is removed, then preloadAdType sees the type absent and
     * starts a fresh load at attempt 0. An ad of the wrong class is not returned and counts as a
     * miss, as does an empty cache.
     */
    private AdService.IBaseAd getCachedAd(ScenarioEnum scenario, AdService.AdType adType, Class targetClass) {
        AdService.IBaseAd ad = (AdService.IBaseAd) this.cache.remove(adType.value);
        String providerName = resolveProvider(adType);
        String adUnitId = resolveAdUnitId(providerName, adType);
        preloadAdType(scenario, adType);
        if (ad != null) {
            AppLogger.info("AdModuleImpl", "Consumed a " + adType + " ad. Replenishing cache...");
            if (targetClass.isInstance(ad)) {
                AdEvents.reportCacheHit(scenario.name(), adType.value, adUnitId);
                return (AdService.IBaseAd) targetClass.cast(ad);
            }
        } else {
            AppLogger.warn("AdModuleImpl", "No " + adType + " ad was available in cache. Triggered a preload for next time.");
        }
        AdEvents.reportCacheMiss(scenario.name(), adType.value, adUnitId);
        return null;
    }

    /**
     * Every branch answers through callback. Off the main thread the call reposts itself with
     * BackgroundExecutor.runOnUiThread, so the AdService loads below always start on the main
     * thread.
     */
    private void requestAd(final AdService.AdType adType, final String adUnitId, final String providerName, final JoliCallback callback) {
        if (this.config == null) {
            callback.onResult(JoliResult.fail("FAIL_NOT_INITIALIZED", "AdModule not initialized.", null));
        } else if (Looper.myLooper() != Looper.getMainLooper()) {
            BackgroundExecutor.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdModule.this.requestAd(adType, adUnitId, providerName, callback);
                }
            });
        } else {
            AdService adService = SdkContext.getInstance().getAdService();
            if (adService == null) {
                callback.onResult(JoliResult.fail("FAIL_NOT_SERVICE", "ad service is null", null));
                return;
            }
            AdService.AdSource adSource = resolveAdSource(providerName);
            AppLogger.debug("AdModuleImpl", "Loading ad with source: " + adSource.getSourceType() + ", type: " + adType + ", provider: " + (providerName == null ? "default" : providerName) + ")");
            switch (adType) {
                // REWARD_INTERSTITIAL shares the rewarded loader and is reported as REWARD.
                case REWARD_INTERSTITIAL:
                case REWARD:
                    DramaEventReporter.reportAfvRequest(sessionInfo, AdService.AdType.REWARD.value);
                    adService.loadRewardedAd(this.config.getContext(), adSource, adUnitId, new JoliCallback() {
                        @Override
                        public void onResult(JoliResult result) {
                            JoliResult rewardResult;
                            if (result.isSuccess()) {
                                rewardResult = JoliResult.success((AdService.IBaseAd) result.getData());
                            } else {
                                rewardResult = JoliResult.fail(result.getCode(), result.getMessage(), null);
                            }
                            // The caller is answered before the load or error event is reported.
                            callback.onResult(rewardResult);
                            if (result.isSuccess()) {
                                DramaEventReporter.reportAfvLoad(AdModule.sessionInfo, AdService.AdType.REWARD.value);
                            } else {
                                DramaEventReporter.reportAfvError(AdModule.sessionInfo, AdService.AdType.REWARD.value, result.getMessage());
                            }
                        }
                    });
                    return;
                case NATIVE:
                    DramaEventReporter.reportAfvRequest(sessionInfo, AdService.AdType.NATIVE.value);
                    // The native callback's two methods are adapted into the same JoliResult shape
                    // the rewarded path produces.
                    adService.loadNativeAd(this.config.getContext(), adSource, adUnitId, new AdService.NativeAdLoadCallback() {

                        @Override
                        public void onAdFailedToLoad(String errorCode, String errorMessage) {
                            callback.onResult(JoliResult.fail(errorCode, errorMessage, null));
                            DramaEventReporter.reportAfvError(AdModule.sessionInfo, AdService.AdType.NATIVE.value, errorMessage);
                        }

                        @Override
                        public void onAdLoaded(AdService.INativeAd ad) {
                            callback.onResult(JoliResult.success(ad));
                            DramaEventReporter.reportAfvLoad(AdModule.sessionInfo, AdService.AdType.NATIVE.value);
                        }
                    });
                    return;
                default:
                    callback.onResult(JoliResult.fail("FAIL_AD_TYPE_UNSUPPORTED", "Unsupported ad type: " + adType, null));
                    return;
            }
        }
    }

    @Override
    public boolean isAdTypeSupported(AdService.AdType adType) {
        return this.cache.containsKey(adType.value);
    }

    @Override
    public void destroy() {
        if (!destroyed) {
            destroyed = true;
            this.mainHandler.removeCallbacksAndMessages(null);
            synchronized (this.cache) {
                for (AdService.IBaseAd ad : this.cache.values()) {
                    ad.destroy();
                }
                this.cache.clear();
            }
            this.loadingTypes.clear();
            this.providers = null;
            this.adInfos = null;
            this.waterfallRunning.set(false);
            AppLogger.info("AdModuleImpl", "AdModule destroyed.");
        }
    }

    @Override
    public void setBannerSize(int newWidthDp, int newHeightDp) {
        if (this.config != null) {
            this.config.setWidthDp(newWidthDp);
            this.config.setHeightDp(newHeightDp);
        }
    }

    @Override
    public void loadBanner(DramaDetailContext sessionInfoParam, String objectType, String objectId, int screenWidthDp, int screenHeightDp, int placement) {
        destroy();
        sessionGeneration++;
        destroyed = false;
        sessionInfo = sessionInfoParam;
        final String sessionId = sessionInfoParam.getSessionId();
        this.config = new AdConfig(SdkContext.getInstance().getAppContext(), sessionId, objectType, objectId, screenWidthDp, screenHeightDp, placement);
        final int generation = sessionGeneration;
        AdRepository.initAds(sessionId, objectType, objectId, ScenarioEnum.UNLOCK, new JoliCallback() {
            @Override
            public void onResult(JoliResult result) {
                // A response for an older session is ignored entirely, failures included.
                if (generation != sessionGeneration) return;
                if (result.isSuccess()) {
                    Map<String, AdParams> newProviders = (Map) result.getData();
                    AdModule.this.providers = newProviders==null? null : new LinkedHashMap<>(newProviders);
                    AppLogger.info("AdModuleImpl", "AdModule initialized with providers: " + (AdModule.this.providers == null ? "none" : AdModule.this.providers.keySet()));
                    AdModule.this.preloadPrebid();
                    // Preloading uses the UNLOCK scenario, the same one passed to initAds.
                    AdModule.this.preloadAds(ScenarioEnum.UNLOCK);
                    return;
                }
                AdEvents.reportInitFail(sessionId, objectType, objectId, result.getCode(), result.getMessage());
                AppLogger.error("AdModuleImpl", "AdModule initialization failed: " + result.getMessage());
            }
        });
    }

    private void preloadPrebid() {
        // Runs only when a provider key is exactly "PREBID"; keys are not normalized here.
        if (this.config != null && this.providers != null && !this.providers.isEmpty() && this.providers.containsKey("PREBID")) {
            PrebidInitializer.initPrebid(this.config.getContext());
        }
    }

    @Override
    public AdService.IRewardAd getRewardAd(ScenarioEnum scenario) {
        return (AdService.IRewardAd) getCachedAd(scenario, AdService.AdType.REWARD, AdService.IRewardAd.class);
    }

    @Override
    public AdService.INativeAd getNativeAd(final ScenarioEnum scenario) {
        AdService.INativeAd ad = (AdService.INativeAd) getCachedAd(scenario, AdService.AdType.NATIVE, AdService.INativeAd.class);
        // Attaches the display seconds of the first NATIVE entry in adInfos. The Extra reads that
        // entry lazily, so it keeps it even if adInfos is later replaced.
        if (ad != null) {
            List<AdInfoData> adInfoList = adInfos;
            if (adInfoList != null) {
                for (final AdInfoData adInfo : adInfoList) {
                    if (adInfo != null && AdService.AdType.fromString(adInfo.getAdType()) == AdService.AdType.NATIVE) {
                        AppLogger.debug("AdModuleImpl", "Found matching AdInfoData for native ad. Setting extra data.");
                        ad.setExtra(new AdService.INativeAd.Extra() {

                            @Override
                            public int getDisplaySeconds() {
                                return adInfo.getDisplaySeconds();
                            }
                        });
                        return ad;
                    }
                }
            }
        }
        return ad;
    }

    /**
     * Requires config from loadBanner. The request uses its session, drama and episode ids and the
     * current banner size.
     */
    public void fetchAdInfo(final ScenarioEnum scenario, final JoliCallback callback) {
        if (this.config == null) {
            callback.onResult(JoliResult.fail("-100", "AdModule not initialized.", null));
            return;
        }
        // Serve the cached list right away; the callback is only invoked again on the first fetch
        if (this.adInfos != null) {
            callback.onResult(JoliResult.success(adInfos));
        }
        // Taken after the cached answer. With a cached list, the refresh result, success or
        // failure, is never passed to the callback.
        final boolean isInitialLoad = this.adInfos == null;
        final int generation = sessionGeneration;

        AdRepository.loadAdInfo(this.config.getSessionId(), this.config.getDramaId(), this.config.getEpisodeId(),
                scenario, this.config.getWidthDp(), this.config.getHeightDp(), new JoliCallback() {
            @Override
            public void onResult(JoliResult result) {
                if (destroyed || generation != sessionGeneration) return;
                if (result.isSuccess() && result.getData() != null) {
                    List<AdInfoData> adInfoDatas = (List<AdInfoData>) result.getData();
                    // Ascending priority, so an entry with priority 1 is tried in the waterfall
                    // before one with priority 2; null entries compare equal to anything.
                    Collections.sort(adInfoDatas, new Comparator<AdInfoData>() {
                        @Override
                        public int compare(AdInfoData o1, AdInfoData o2) {
                            if (o1 == null || o2 == null) return 0;
                            return o1.getPriority() - o2.getPriority();
                        }
                    });
                    adInfos = adInfoDatas;
                    if (isInitialLoad) {
                        callback.onResult(JoliResult.success(adInfoDatas));
                    }
                } else {
                    // is_first_time is true only when no list was cached, meaning the caller is
                    // still waiting for this answer.
                    AdEvents.reportFetchFail(scenario.name(), config.getDramaId(), config.getEpisodeId(), isInitialLoad, result.getCode(), result.getMessage());
                    AppLogger.warn("AdModuleImpl", "getAdsInfo failed: " + result.getMessage());
                    if (isInitialLoad) {
                        callback.onResult(JoliResult.fail(result.getCode(), result.getMessage(), null));
                    }
                }
            }
        });
    }


    /**
     * Needs providers from initAds. compareAndSet lets only one waterfall run, and a concurrent
     * call is skipped rather than queued. With a cached ad info list, the waterfall starts at once
     * on that list.
     */
    public void preloadAds(final ScenarioEnum scenario) {
        if (providers == null || providers.isEmpty()) {
            AppLogger.warn("AdModuleImpl", "Full preload skipped: " + (providers == null || providers.isEmpty() ? "AdBaseData null" : "preloading in progress"));
            return;
        }
        if (this.waterfallRunning.compareAndSet(false, true)) {
            fetchAdInfo(scenario, new JoliCallback() {
                @Override
                public void onResult(JoliResult result) {
                    if (result.isSuccess() && result.getData() != null) {
                        AdModule.this.runWaterfall(scenario, (List) result.getData(), 0);
                        return;
                    }
                    AppLogger.error("AdModuleImpl", "Full preload failed: " + result.getMessage());
                    // Releases the flag so a later preloadAds can start again.
                    AdModule.this.waterfallRunning.set(false);
                }
            });
        } else {
            AppLogger.warn("AdModuleImpl", "Full preload skipped: preloading in progress");
        }
    }

    /**
     * Refill path with no onComplete and attempt 0, so failures retry after 5 s, 10 s and 20 s and
     * give up at attempt 3. The provider comes from resolveProvider.
     */
    public void preloadAdType(ScenarioEnum scenario, AdService.AdType adType) {
        if (!this.cache.containsKey(adType.value)) {
            loadAd(scenario, adType, resolveProvider(adType), 0, null);
        }
    }
}
