/*
 * Receives the load result for one PreloadTask and races that task's timeout for the right to
 * finish it. Both sides share one AtomicBoolean, and only the side that flips it first forwards a
 * result to ProviderAdManager.completeLoad, so each task is counted once.
 */
package ad.preload;

import android.os.Handler;

import com.quavivel.android.sdk.platform.api.AdService;
import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;

import app.logging.AppLogger;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 加载结果回调（供 Provider 调用，竞争执行权后触发完成）
 *
 * 关键点：
 * - 若超时线程已经抢到执行权，则本回调视为"迟到结果"，必须销毁广告，避免资源泄漏。
 */
class LoadResultCallback implements JoliCallback {

    /**
     * PreloadTask.run supplies all four fields; completed and timeoutTask are the same objects the
     * posted TimeoutTask uses.
     */
    private final PreloadTask preloadTask;
    private final AtomicBoolean completed;
    private final Handler handler;
    private final Runnable timeoutTask;

    LoadResultCallback(PreloadTask preloadTask, AtomicBoolean completed, Handler handler, Runnable timeoutTask) {
        this.preloadTask = preloadTask;
        this.completed = completed;
        this.handler = handler;
        this.timeoutTask = timeoutTask;
    }

    @Override
    public void onResult(JoliResult result) {
        if (!completed.compareAndSet(false, true)) {
            // 超时已抢先完成，销毁迟到的广告，避免资源泄漏
            AdService.IBaseAd late = (AdService.IBaseAd) result.getData();
            if (late != null) {
                late.destroy();
            }
            AppLogger.warn("ProviderConfigAdManager", "preloadAd: ignore late result " + preloadTask.key);
            return;
        }
        // Winning the race means the timeout has not run yet. It is removed from the main-looper
        // handler so it does not fire later, although it would lose the flag anyway.
        handler.removeCallbacks(timeoutTask);
        ProviderAdManager.completeLoad(preloadTask.adManager,
                preloadTask.key,
                result,
                preloadTask.loadedAds,
                preloadTask.cachedCount,
                preloadTask.doneCount,
                preloadTask.total,
                preloadTask.callback);
    }
}
