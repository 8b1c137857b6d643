/*
 * Keeps a process-wide cache of loaded ads keyed by source, type and unit id, fills it in batches,
 * and hands ads out for display. preloadAds walks a config list and handles each config in one of
 * three ways: it skips keys already cached, attaches a waiter to keys already loading, or posts a
 * PreloadTask for the key. Every config is counted once in doneCount, and when the count reaches
 * the list size one summary is sent to the caller. fetchAvailableAd and hasAvailableAd read the
 * cache in priority order, and showAndConsumeAd drops the shown ad from it. clearCache destroys
 * all cached ads and fails any pending waiters.
 */
package ad.preload;

import android.app.Activity;
import android.content.Context;

import com.quavivel.android.sdk.platform.api.AdService;
import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;

import core.SdkContext;
import executor.BackgroundExecutor;
import app.logging.AppLogger;
import app.sdk.bridge.AdManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 广告提供商管理器
 * 负责根据 providerConfigList 异步加载、缓存和消费广告
 */
public class ProviderAdManager {

    /**
     * volatile so that the double-checked getInstance does not publish a partly constructed
     * instance to another thread.
     */
    private static volatile ProviderAdManager instance;

    /** 广告缓存，key 为 adSource_adType_adUnitId */
    private final ConcurrentHashMap<String, AdService.IBaseAd> cachedAds = new ConcurrentHashMap<>();

    /**
     * lock makes the test for a loading key and the registration of either a waiter or a new load
     * happen as one step.
     */
    private final Object lock = new Object();
    private final Set<String> loadingKeys = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * Waiter lists are plain ArrayLists and are touched only while lock is held.
     */
    private final ConcurrentHashMap<String, List<JoliCallback>> waitingCallbacks = new ConcurrentHashMap<>();

    private ProviderAdManager() {
    }

    /** 供预加载任务调用的加载完成入口 */
    static void completeLoad(ProviderAdManager manager, String key, JoliResult result,
                             List<AdService.IBaseAd> loadedAds, AtomicInteger cachedCount,
                             AtomicInteger doneCount, int totalCount, JoliCallback callback) {
        // completeLoad and startLoad are static package-level entry points, so the preload task
        // classes can reach these private instance methods.
        manager.onLoadComplete(key, result, loadedAds, cachedCount, doneCount, totalCount, callback);
    }

    /** 供预加载任务调用的加载入口 */
    static void startLoad(ProviderAdManager manager, Context context, AdService adService,
                          AdManager.AdInfo config, JoliCallback callback) {
        manager.loadAdWithConfig(context, adService, config, callback);
    }

    /**
     * The key joins the source type, the type value and the unit id with underscores, so configs
     * that are equal on all three share one cache slot.
     */
    private String buildCacheKey(AdService.AdSource adSource, AdService.AdType adType, String adUnitId) {
        return adSource.getSourceType() + "_" + adType.value + "_" + adUnitId;
    }

    public static ProviderAdManager getInstance() {
        if (instance == null) {
            synchronized (ProviderAdManager.class) {
                if (instance == null) {
                    instance = new ProviderAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * 根据 providerConfigList 异步加载广告
     * 加载成功自动缓存，支持去重：已缓存的 key 直接跳过，加载中的 key 合并回调
     *
     * @param providerConfigList 广告配置列表
     * @param callback           加载结果回调
     */
    public void preloadAds(List<AdManager.AdInfo> providerConfigList, JoliCallback callback) {
        // Early failures are reported synchronously on the caller's thread, before any counter
        // exists.
        if (providerConfigList == null || providerConfigList.isEmpty()) {
            callback.onResult(JoliResult.fail("INVALID_CONFIG", "providerConfigList is null or empty", null));
            return;
        }

        Context appContext = SdkContext.getInstance().getAppContext();
        if (appContext == null) {
            callback.onResult(JoliResult.fail("FAIL_NO_CONTEXT", "App context is null", null));
            return;
        }

        AdService adService = SdkContext.getInstance().getAdService();
        if (adService == null) {
            callback.onResult(JoliResult.fail("FAIL_NO_SERVICE", "AdService is null", null));
            return;
        }

        // totalCount includes invalid and duplicate configs. Every branch below increments
        // doneCount once per config, so the summary fires only when all configs are accounted for.
        int totalCount = providerConfigList.size();
        AtomicInteger doneCount = new AtomicInteger(0);
        AtomicInteger cachedCount = new AtomicInteger(0);
        // Synchronised because loads finish on other threads and append to this list concurrently.
        List<AdService.IBaseAd> loadedAds = Collections.synchronizedList(new ArrayList<>());

        AppLogger.info("ProviderConfigAdManager", "preloadAd: start, total=" + totalCount
                + ", cacheKeys=" + cachedAds.keySet() + ", loadingKeys=" + loadingKeys);

        // A config missing any key part is counted as done but neither loaded nor cached.
        for (AdManager.AdInfo config : providerConfigList) {
            if (config == null || config.getAdSource() == null
                    || config.getAdType() == null || config.getAdUnitId() == null) {
                AppLogger.warn("ProviderConfigAdManager", "preloadAd: skip invalid config");
                if (doneCount.incrementAndGet() == totalCount) {
                    reportPreloadResult(loadedAds, cachedCount.get(), callback);
                }
                continue;
            }

            String key = buildCacheKey(config.getAdSource(), config.getAdType(), config.getAdUnitId());

            // Lock-free fast path for keys already cached. The same test is repeated under the
            // lock because a load may finish between here and there.
            if (cachedAds.containsKey(key)) {
                AppLogger.info("ProviderConfigAdManager", "preloadAd: skip " + key + " (already cached)");
                cachedCount.incrementAndGet();
                if (doneCount.incrementAndGet() == totalCount) {
                    reportPreloadResult(loadedAds, cachedCount.get(), callback);
                }
                continue;
            }

            // Built before the lock but used only if the key turns out to be loading already. The
            // owning task's onLoadComplete or clearCache notifies it. It counts the key as cached
            // only if the result succeeded and the ad is in the cache at that moment.
            JoliCallback waiterCallback = new JoliCallback() {
                @Override
                public void onResult(JoliResult result) {
                    if (result.isSuccess() && cachedAds.containsKey(key)) {
                        AppLogger.info("ProviderConfigAdManager", "preloadAd: wait success " + key);
                        cachedCount.incrementAndGet();
                    } else {
                        AppLogger.warn("ProviderConfigAdManager", "preloadAd: wait failed " + key + " - " + result.getCode() + ": " + result.getMessage());
                    }
                    if (doneCount.incrementAndGet() == totalCount) {
                        reportPreloadResult(loadedAds, cachedCount.get(), callback);
                    }
                }
            };

            boolean shouldReport;
            boolean shouldLoad;
            // onLoadComplete puts a loaded ad into the cache before it removes the key from
            // loadingKeys under this lock. So a key that is not loading here is either cached or
            // had its last load fail.
            synchronized (lock) {
                if (cachedAds.containsKey(key)) {
                    AppLogger.info("ProviderConfigAdManager", "preloadAd: skip " + key + " (already cached)");
                    cachedCount.incrementAndGet();
                    shouldReport = doneCount.incrementAndGet() == totalCount;
                    shouldLoad = false;
                } else if (!loadingKeys.add(key)) {
                    // loadingKeys.add returned false, so another task owns this key and this
                    // config waits on its outcome instead of loading the same unit again. Example:
                    // a list with one config twice gives one load and one waiter, and on success
                    // the summary reports loaded=1, cached=1.
                    AppLogger.info("ProviderConfigAdManager", "preloadAd: wait " + key + " (already loading)");
                    List<JoliCallback> list = waitingCallbacks.get(key);
                    if (list == null) {
                        list = new ArrayList<>();
                        waitingCallbacks.put(key, list);
                    }
                    list.add(waiterCallback);
                    shouldReport = false;
                    shouldLoad = false;
                } else {
                    shouldReport = false;
                    shouldLoad = true;
                }
            }

            // Reporting happens outside the lock, so the callback does not run while lock is held.
            if (!shouldLoad) {
                if (shouldReport) {
                    reportPreloadResult(loadedAds, cachedCount.get(), callback);
                }
                continue;
            }

            // Only keys newly added to loadingKeys reach this line, and the task shares this
            // call's counters and callback.
            BackgroundExecutor.post(new PreloadTask(this, key, loadedAds, cachedCount, doneCount, totalCount, callback, appContext, adService, config));
        }
    }

    /**
     * 根据 providerConfigList 准备可用的广告
     * 传入的 configs 应为一个优先级列表，按顺序查找缓存：
     * - 找到后：立即移除缓存（防重复消费）并返回广告，调用方应立即展示
     * - 未找到：继续遍历下一个 config
     * - 全部未命中：返回错误要求重试
     *
     * @param providerConfigList 广告配置列表（按优先级排序）
     * @return 准备好广告或错误结果
     */
    public JoliResult fetchAvailableAd(List<AdManager.AdInfo> providerConfigList) {
        // Returns synchronously; nothing here waits for a load in progress.
        if (providerConfigList == null || providerConfigList.isEmpty()) {
            return JoliResult.fail("INVALID_CONFIG", "providerConfigList is null or empty", null);
        }

        AppLogger.info("ProviderConfigAdManager", "fetchAvailableAd: current cache keys = " + cachedAds.keySet());

        // 按优先级顺序遍历，找到第一个命中就移除并返回
        for (AdManager.AdInfo config : providerConfigList) {
            // Invalid configs are skipped silently.
            if (config == null || config.getAdSource() == null
                    || config.getAdType() == null || config.getAdUnitId() == null) {
                continue;
            }
            String key = buildCacheKey(config.getAdSource(), config.getAdType(), config.getAdUnitId());
            AppLogger.info("ProviderConfigAdManager", "fetchAvailableAd: looking for key = " + key);
            // remove acts as the claim, because with concurrent callers ConcurrentHashMap hands a
            // given entry to only one of them.
            AdService.IBaseAd cachedAd = cachedAds.remove(key);
            if (cachedAd instanceof AdService.IFullScreenAd) {
                AppLogger.info("ProviderConfigAdManager", "fetchAvailableAd: found " + key);
                return JoliResult.success((AdService.IFullScreenAd) cachedAd);
            }
            // A cached entry that is not full-screen goes back into its slot, and the search moves
            // on to the next config.
            if (cachedAd != null) {
                // 非全屏广告放回缓存
                cachedAds.put(key, cachedAd);
            }
        }

        // 全部未命中：返回错误让调用方稍后重试
        AppLogger.warn("ProviderConfigAdManager", "fetchAvailableAd: no available ad found");
        return JoliResult.fail("NO_AD_AVAILABLE", "No cached ad available for the given configs", null);
    }

    /**
     * 检查是否有匹配的已缓存广告可用
     * 与 fetchAvailableAd 逻辑一致，检查但不消费
     */
    public boolean hasAvailableAd(List<AdManager.AdInfo> providerConfigList) {
        if (providerConfigList == null || providerConfigList.isEmpty()) {
            return false;
        }

        for (AdManager.AdInfo config : providerConfigList) {
            if (config == null || config.getAdSource() == null
                    || config.getAdType() == null || config.getAdUnitId() == null) {
                continue;
            }
            String key = buildCacheKey(config.getAdSource(), config.getAdType(), config.getAdUnitId());
            // get rather than remove, so the ad stays cached. A later fetchAvailableAd can still
            // miss if another caller claims the ad first.
            AdService.IBaseAd cachedAd = cachedAds.get(key);
            if (cachedAd instanceof AdService.IFullScreenAd) {
                AppLogger.info("ProviderConfigAdManager", "hasAvailableAd: found " + key);
                return true;
            }
        }
        return false;
    }

    /**
     * 获取当前缓存的 key 列表
     */
    public List<String> getCachedKeys() {
        // Returns a copy, so later cache changes are not reflected in it.
        return new ArrayList<>(cachedAds.keySet());
    }

    /**
     * 展示广告并从缓存中移除
     *
     * @param activity 展示广告的 Activity
     * @param ad       已准备好的全屏广告
     * @param listener 广告生命周期回调
     */
    public void showAndConsumeAd(Activity activity, AdService.IFullScreenAd ad, AdManager.AdListener listener) {
        // 从缓存中移除引用，防止被重复返回
        String foundKey = null;
        // The caller holds only the ad, not its key, so the cache is scanned for an entry with the
        // same UUID. If fetchAvailableAd already removed the ad, nothing is found and nothing is
        // removed.
        for (Map.Entry<String, AdService.IBaseAd> entry : cachedAds.entrySet()) {
            if (entry.getValue().getUUID().equals(ad.getUUID())) {
                foundKey = entry.getKey();
                break;
            }
        }
        if (foundKey != null) {
            cachedAds.remove(foundKey);
            AppLogger.info("ProviderConfigAdManager", "showAndConsumeAd: removed from cache, key=" + foundKey);
        }

        // 异步展示广告
        final AdService.IFullScreenAd fullScreenAd = ad;
        // show runs in a task posted to the background executor, so this method returns before the
        // ad is shown.
        BackgroundExecutor.post(new Runnable() {
            @Override
            public void run() {
                // Each ad event is forwarded to the matching listener method; a dismissal is
                // reported as onAdClosed.
                fullScreenAd.show(activity, new AdService.FullScreenAdListener() {
                    @Override
                    public void onAdShown() {
                        listener.onAdShown();
                    }

                    @Override
                    public void onAdDismissed() {
                        listener.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToShow(String errorCode, String errorMessage) {
                        listener.onAdError(errorCode, errorMessage);
                    }

                    @Override
                    public void onAdClicked() {
                        listener.onAdClicked();
                    }

                    @Override
                    public void onRewarded() {
                        listener.onAdRewarded();
                    }
                });
            }
        });
    }

    /** 汇总预加载结果并回调 */
    private void reportPreloadResult(List<AdService.IBaseAd> loadedAds, int cachedCount, JoliCallback callback) {
        // Only zero loaded and zero cached counts as failure. When everything was already cached,
        // the result is a success carrying an empty list.
        if (loadedAds.isEmpty() && cachedCount == 0) {
            AppLogger.warn("ProviderConfigAdManager", "preloadAd: return failure, success=0, cached=0, cacheKeys=" + cachedAds.keySet() + ", loadingKeys=" + loadingKeys);
            callback.onResult(JoliResult.fail("ALL_FAILED", "All ad loads failed", null));
        } else if (loadedAds.isEmpty() && cachedCount > 0) {
            AppLogger.info("ProviderConfigAdManager", "preloadAd: return success, all " + cachedCount + " ad(s) already cached, cacheKeys=" + cachedAds.keySet());
            callback.onResult(JoliResult.success(new ArrayList<>()));
        } else {
            AppLogger.info("ProviderConfigAdManager", "preloadAd: return success, loaded=" + loadedAds.size() + ", cached=" + cachedCount + ", cacheKeys=" + cachedAds.keySet());
            // The synchronised list is copied, so the callback gets a snapshot that later appends
            // cannot change.
            callback.onResult(JoliResult.success(new ArrayList<>(loadedAds)));
        }
    }

    /** 加载完成统一处理 */
    private void onLoadComplete(String key,
                                JoliResult result,
                                List<AdService.IBaseAd> loadedAds,
                                AtomicInteger cachedCount,
                                AtomicInteger doneCount,
                                int totalCount,
                                JoliCallback callback) {
        // Only a successful result carrying a full-screen ad is cached. Any other success takes
        // the failure branch, and its ad is destroyed.
        if (result.isSuccess() && result.getData() instanceof AdService.IFullScreenAd) {
            AdService.IFullScreenAd ad = (AdService.IFullScreenAd) result.getData();
            // putIfAbsent keeps the first ad stored for a key. A second ad for an already filled
            // slot, such as one cached while this load was running, is destroyed and counted as
            // cached rather than loaded.
            AdService.IBaseAd existing = cachedAds.putIfAbsent(key, ad);
            if (existing == null) {
                loadedAds.add(ad);
                AppLogger.info("ProviderConfigAdManager", "preloadAd: loaded " + key);
            } else {
                ad.destroy();
                cachedCount.incrementAndGet();
                AppLogger.warn("ProviderConfigAdManager", "preloadAd: " + key + " already cached, discarding duplicate");
            }
        } else {
            // The fail results built in loadAdWithConfig and TimeoutTask carry null data. A
            // non-null ad here comes from a success that was not full-screen.
            AdService.IBaseAd ad = (AdService.IBaseAd) result.getData();
            if (ad != null) {
                ad.destroy();
            }
            AppLogger.warn("ProviderConfigAdManager", "preloadAd: failed " + key + " - " + result.getCode() + ": " + result.getMessage());
        }

        List<JoliCallback> waiting;
        // The cache update above happens before the key leaves loadingKeys, which preloadAds
        // relies on. The waiter list is detached under the same lock, so no waiter can be added
        // after it has been taken.
        synchronized (lock) {
            loadingKeys.remove(key);
            waiting = waitingCallbacks.remove(key);
        }

        // Waiters receive the raw result and do their own counting, and they run before this
        // task's own doneCount increment.
        if (waiting != null) {
            AppLogger.info("ProviderConfigAdManager", "preloadAd: notify " + waiting.size() + " waiter(s) for " + key + ", result=" + result.getCode());
            for (JoliCallback waitingCallback : waiting) {
                waitingCallback.onResult(result);
            }
        }

        // This task's own config is counted last. Whichever increment reaches totalCount, here or
        // in a waiter, sends the single summary.
        if (doneCount.incrementAndGet() == totalCount) {
            reportPreloadResult(loadedAds, cachedCount.get(), callback);
        }
    }

    /** 执行单个广告预加载请求 */
    private void loadAdWithConfig(Context context, AdService adService,
                                    AdManager.AdInfo config, JoliCallback callback) {
        AdService.AdSource adSource = config.getAdSource();
        AdService.AdType adType = config.getAdType();
        String adUnitId = config.getAdUnitId();

        try {
            // Each branch adapts the service's load callback into a result whose data is the
            // loaded IBaseAd on success and null on failure.
            switch (adType) {
                case INTERSTITIAL:
                    adService.loadInterstitialAd(context, adSource, adUnitId, new JoliCallback() {
                        @Override
                        public void onResult(JoliResult result) {
                            callback.onResult(result.isSuccess()
                                    ? JoliResult.success((AdService.IBaseAd) result.getData())
                                    : JoliResult.fail(result.getCode(), result.getMessage(), null));
                        }
                    });
                    break;

                case REWARD:
                    adService.loadRewardedAd(context, adSource, adUnitId, new JoliCallback() {
                        @Override
                        public void onResult(JoliResult result) {
                            callback.onResult(result.isSuccess()
                                    ? JoliResult.success((AdService.IBaseAd) result.getData())
                                    : JoliResult.fail(result.getCode(), result.getMessage(), null));
                        }
                    });
                    break;

                case REWARD_INTERSTITIAL:
                    adService.loadRewardedInterstitialAd(context, adSource, adUnitId, new JoliCallback() {
                        @Override
                        public void onResult(JoliResult result) {
                            callback.onResult(result.isSuccess()
                                    ? JoliResult.success((AdService.IBaseAd) result.getData())
                                    : JoliResult.fail(result.getCode(), result.getMessage(), null));
                        }
                    });
                    break;

                case NATIVE:
                    // Native loads use a two-method callback, which is adapted to the same
                    // success-or-fail result shape.
                    adService.loadNativeAd(context, adSource, adUnitId, new AdService.NativeAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AdService.INativeAd ad) {
                            callback.onResult(JoliResult.success(ad));
                        }

                        @Override
                        public void onAdFailedToLoad(String errorCode, String errorMessage) {
                            callback.onResult(JoliResult.fail(errorCode, errorMessage, null));
                        }
                    });
                    break;

                // Any other ad type fails at once. This still completes the task through
                // LoadResultCallback and cancels its timeout.
                default:
                    callback.onResult(JoliResult.fail("UNSUPPORTED_AD_TYPE", "Unsupported ad type: " + adType, null));
                    break;
            }
        } catch (Exception e) {
            // A synchronous throw from a load call is also turned into a fail result, so the task
            // still completes.
            AppLogger.error("ProviderConfigAdManager", "loadAdWithConfig error: " + e.getMessage());
            callback.onResult(JoliResult.fail("LOAD_EXCEPTION", e.getMessage(), null));
        }
    }

    /**
     * 清除所有缓存（及正在等待加载的状态）
     */
    public void clearCache() {
        // Cached ads are destroyed before the map is cleared.
        for (AdService.IBaseAd ad : cachedAds.values()) {
            ad.destroy();
        }
        cachedAds.clear();
        List<List<JoliCallback>> dropped;
        // Loads already in flight keep running and still reach onLoadComplete, where a successful
        // ad is cached again. Their waiters are failed now instead.
        synchronized (lock) {
            loadingKeys.clear();
            dropped = new ArrayList<>(waitingCallbacks.values());
            waitingCallbacks.clear();
        }
        // Waiters are failed outside the lock with CACHE_CLEARED, which counts them as done for
        // their batch.
        for (List<JoliCallback> list : dropped) {
            for (JoliCallback waitingCallback : list) {
                waitingCallback.onResult(JoliResult.fail("CACHE_CLEARED", "Cache cleared while waiting", null));
            }
        }
        AppLogger.info("ProviderConfigAdManager", "Cache cleared");
    }
}
