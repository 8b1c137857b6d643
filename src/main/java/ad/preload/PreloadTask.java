/*
 * Carries everything one ad load needs and, when run, starts that load with a 60-second deadline.
 * The counter, list and callback fields are shared by every task from the same preloadAds call.
 * LoadResultCallback and TimeoutTask read those fields back from this object and pass them to
 * completeLoad. run arms the timeout on the main looper before starting the load, so even a result
 * delivered synchronously finds a posted timeout to cancel.
 */
package ad.preload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quavivel.android.sdk.platform.api.AdService;
import com.quavivel.android.sdk.platform.api.core.JoliCallback;

import app.logging.AppLogger;
import app.sdk.bridge.AdManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 单个广告预加载任务
 *
 * 负责：
 * - 执行加载，并启动超时检测（60 秒）
 * - 将加载结果与超时结果统一收敛到 {@link ProviderAdManager#completeLoad}
 */
class PreloadTask implements Runnable {

    /** 总超时时间：60 秒 */
    static final long LOAD_TIMEOUT_MS = 60000L;

    /**
     * loadedAds, cachedCount, doneCount, total and callback form the batch aggregate. Each
     * finished task bumps doneCount, and the task that brings it to total sends the summary to
     * callback.
     */
    final ProviderAdManager adManager;
    final String key;
    final List<AdService.IBaseAd> loadedAds;
    final AtomicInteger cachedCount;
    final AtomicInteger doneCount;
    final int total;
    final JoliCallback callback;
    final Context context;
    final AdService service;
    final AdManager.AdInfo adInfo;

    PreloadTask(ProviderAdManager adManager, String key,
                List<AdService.IBaseAd> loadedAds,
                AtomicInteger cachedCount, AtomicInteger doneCount,
                int total, JoliCallback callback,
                Context context, AdService service, AdManager.AdInfo adInfo) {
        this.adManager = adManager;
        this.key = key;
        this.loadedAds = loadedAds;
        this.cachedCount = cachedCount;
        this.doneCount = doneCount;
        this.total = total;
        this.callback = callback;
        this.context = context;
        this.service = service;
        this.adInfo = adInfo;
    }

    @Override
    public void run() {
        AppLogger.info("ProviderConfigAdManager", "preloadAd: load start " + key);
        // completed 用于超时任务与加载回调竞争，保证结果只处理一次
        Handler handler = new Handler(Looper.getMainLooper());
        // Each run gets a fresh flag. LoadResultCallback and TimeoutTask each try
        // compareAndSet(false, true), and only the winner proceeds.
        AtomicBoolean completed = new AtomicBoolean(false);
        Runnable timeoutTask = new TimeoutTask(this, completed);
        // 启动超时检测（60 秒）
        handler.postDelayed(timeoutTask, LOAD_TIMEOUT_MS);
        // startLoad goes through loadAdWithConfig, which turns both load failures and thrown
        // exceptions into a fail result on this callback.
        ProviderAdManager.startLoad(adManager, context, service, adInfo, new LoadResultCallback(this, completed, handler, timeoutTask));
    }
}
