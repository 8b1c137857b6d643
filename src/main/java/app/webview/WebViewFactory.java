/*
 * Keeps at most one preloaded JoliWebView in a static slot and hands it out from obtain. A fresh
 * view is built when none is ready or the preloaded one is marked unavailable. Preloading takes
 * two steps: a delayed background task checks the slot, then registers a one-shot main-looper idle
 * handler that builds the view. releasePreloaded empties the slot and sends the old view to
 * WebViewRecycler. JoliWebView and BridgeWebViewClient call it when a render process dies.
 */
package app.webview;

import app.archive.WebViewRecycler;
import app.logging.AppLogger;
import executor.BackgroundExecutor;

import android.content.Context;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;

/**
 * WebView 实例的获取与预热。
 */
public abstract class WebViewFactory {

    /**
     * volatile so the background task's null check sees writes made on the main thread.
     */
    private static volatile JoliWebView preloaded = null;

    static JoliWebView getPreloaded() {
        return preloaded;
    }

    static void setPreloaded(JoliWebView webView) {
        preloaded = webView;
    }

    private static JoliWebView createWebView(Context context) {
        long start = SystemClock.elapsedRealtime();
        JoliWebView webView = new JoliWebView(context, null);
        long cost = SystemClock.elapsedRealtime() - start;
        AppLogger.info("JoliWebViewFactory", "create webview cost " + cost + "ms");
        return webView;
    }

    public static void releasePreloaded() {
        if (preloaded != null) {
            JoliWebView loaded = preloaded;
            preloaded = null;
            WebViewRecycler.recycle(loaded);
        }
    }

    /**
     * 获取 WebView，可用时优先使用预热的实例。
     *
     * @param context 上下文
     * @return 返回可用的 WebView 实例
     */
    public static JoliWebView obtain(Context context) {
        // Schedules the next preload before taking the current view; if the slot is empty when
        // that delayed task runs, a replacement is built on the next idle.
        preload(context, 1L);
        if (preloaded != null) {
            if (preloaded.isAvailable()) {
                JoliWebView loaded = preloaded;
                preloaded = null;
                AppLogger.info("JoliWebViewFactory", "use Preloaded webview...");
                return loaded;
            } else {
                preloaded.removeAllViews();
                preloaded.destroy();
            }
        }
        AppLogger.info("JoliWebViewFactory", "use new webview...");
        // Built synchronously on the calling thread, which WebView requires to be the main thread;
        // the construction time is logged.
        return createWebView(context);

    }

    /**
     * 延迟后在主线程空闲时预热 WebView。
     *
     * @param context 上下文
     * @param delay   延迟
     */
    public static void preload(Context context, Long delay) {
        BackgroundExecutor.postDelayed(delay, new Runnable() {
            public void run() {
                if (getPreloaded() != null) {
                    return;
                }
                AppLogger.info("JoliWebViewFactory", "use idle handler to preload webview...");
                Looper.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    public boolean queueIdle() {
                        AppLogger.info("JoliWebViewFactory", "idle handler execute");
                        // Checked again because obtain or another idle handler may have filled the
                        // slot between registration and idle.
                        if (getPreloaded() != null) {
                            return false;
                        }
                        setPreloaded(new JoliWebView(context, null));
                        // Returning false removes the idle handler after this single run.
                        return false;
                    }
                });
            }
        });
    }
}
