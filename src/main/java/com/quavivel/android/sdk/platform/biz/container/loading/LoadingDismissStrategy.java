/*
 * Decides when the loading page may close: it holds a pending dismiss action and runs it once the
 * conditions hold. With no ad requested, or after a fast-load skip, dismissal is always allowed.
 * Otherwise the load must finish, and under version "v1" a 3000 ms minimum display timer started
 * by scheduleDismiss must also expire. markLoadFinished, scheduleDismiss and the timer each
 * re-check the conditions and may run the pending action.
 */
package com.quavivel.android.sdk.platform.biz.container.loading;

import analytics.MiniAppStats;

import android.view.View;

import app.logging.AppLogger;

/**
 * Loading 消失策略。
 * <p>
 * 主要职责：
 * 1. 快速加载检查
 * 2. 决定Loading 消失的时机
 *
 */
public class LoadingDismissStrategy {

    private static final long MIN_DISPLAY_TIME = 3000;//show loading view minimum time
    private String version = "v0";
    private long loadStartTime = 0;

    private boolean loadFinished = false;
    private boolean adRequested = false;
    private boolean readyToDismiss = false;
    private boolean skipAd = false;
    private Runnable pendingDismiss;

    /** V1 方案兜底超时 runnable */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            readyToDismiss = true;
            dismissIfReady();
        }
    };

    private boolean isVersionOne() {
        return "v1".equals(version);
    }

    private void dismissIfReady() {
        // The action is cleared before it runs, so it fires at most once even if it calls back
        // into this class.
        if (pendingDismiss == null || !canDismiss()) return;
        Runnable runnable = pendingDismiss;
        pendingDismiss = null;
        runnable.run();
    }

    public boolean canDismiss() {
        if (skipAd) return true;
        if (!adRequested) return true;
        if (!isVersionOne()) {
            return loadFinished;
        }
        return loadFinished && readyToDismiss;
    }

    public boolean tryFastLoadSkip(long loadDuration, String sourceId) {
        // Example: 80 ms with no ad requested skips the ad; 101 ms, or any duration after an ad
        // was requested, does not.
        if (loadDuration <= 100 && !adRequested && !skipAd) {
            skipAd = true;
            MiniAppStats.reportAdGameLaunchSkipFastLoad(
                    sourceId != null ? sourceId : "", loadDuration);
            AppLogger.info("LoadingDismissStrategy",
                    "fast load detected, skipping ad. loadDuration=" + loadDuration + "ms");
            return true;
        }
        return false;
    }

    public void cancelPending(View rootView) {
        pendingDismiss = null;
        rootView.removeCallbacks(timeoutRunnable);
    }

    public long getLoadStartTime() {
        return loadStartTime;
    }

    public void setVersion(String version, long loadStartTime) {
        this.version = version;
        this.loadStartTime = loadStartTime;
    }

    public boolean isVersionSet() {
        return !"v0".equals(version);
    }

    public boolean isSkipAd() {
        return skipAd;
    }

    public void markAdRequested() {
        adRequested = true;
    }

    public void markLoadFinished() {
        this.loadFinished = true;
        dismissIfReady();
    }

    public void scheduleDismiss(View rootView) {
        if (isVersionOne()) {
            rootView.postDelayed(timeoutRunnable, MIN_DISPLAY_TIME);
        } else {
            readyToDismiss = true;
            dismissIfReady();
        }
    }

    /**
     * Setting the action does not check readiness, so it must be set before the event that
     * completes the conditions; otherwise that event finds nothing to run.
     */
    public void setPendingDismiss(Runnable runnable) {
        this.pendingDismiss = runnable;
    }
}
