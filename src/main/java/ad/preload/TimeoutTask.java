/*
 * Runs on the main looper once the load deadline passes. If the load has not finished yet, it ends
 * the load with a LOAD_TIMEOUT failure through completeLoad.
 */
package ad.preload;

import com.quavivel.android.sdk.platform.api.core.JoliResult;

import app.logging.AppLogger;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 超时检测任务
 *
 * 如果在 60 秒内广告仍未加载完成，则视为加载超时失败。
 */
class TimeoutTask implements Runnable {

    private final PreloadTask preloadTask;
    private final AtomicBoolean completed;

    TimeoutTask(PreloadTask preloadTask, AtomicBoolean completed) {
        this.preloadTask = preloadTask;
        this.completed = completed;
    }

    @Override
    public void run() {
        // Losing the race means LoadResultCallback has already completed the task, so nothing is
        // done here. Winning it makes any later load result count as late, and that ad is
        // destroyed there.
        if (completed.compareAndSet(false, true)) {
            AppLogger.warn("ProviderConfigAdManager",
                    "preloadAd: timeout " + preloadTask.key + " after " + PreloadTask.LOAD_TIMEOUT_MS + "ms");
            ProviderAdManager.completeLoad(preloadTask.adManager,
                    preloadTask.key,
                    JoliResult.fail("LOAD_TIMEOUT", "Ad load timeout", null),
                    preloadTask.loadedAds,
                    preloadTask.cachedCount,
                    preloadTask.doneCount,
                    preloadTask.total,
                    preloadTask.callback);
        }
    }
}
