/*
 * Static helpers for game WebViews: a registry of weakly held WebViews, quavivelJSBridge calls run
 * in a WebView as JavaScript posted to BackgroundExecutor, and page URL building from an mpId.
 * getBaseUrl gives the per-game origin that buildPageUrl prefixes and that GameResourceInterceptor
 * checks before serving package files.
 */
package app.jsbridge;

import executor.BackgroundExecutor;
import app.archive.StringUtil;
import app.logging.AppLogger;
import app.webview.JoliWebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public abstract class JsBridgeHelper {

    /**
     * Weak references let a listed WebView still be collected; the copy-on-write list allows
     * iteration alongside add and remove.
     */
    private static final CopyOnWriteArrayList<WeakReference<JoliWebView>> listeners = new CopyOnWriteArrayList<WeakReference<JoliWebView>>();

    /**
     * Skips adding when the same instance is already listed (identity comparison); cleared
     * references are left in place here.
     */
    public static void addListener(JoliWebView webView) {
        Iterator<WeakReference<JoliWebView>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            JoliWebView weakRef = iterator.next().get();
            if (weakRef == webView) {
                return;
            }
        }
        listeners.add(new WeakReference(webView));
    }

    public static void invokeAsyncCallback(JoliWebView webView, long callbackId, JSONObject obj) {
        // The JSON goes in as a literal argument; the try/catch keeps a failing handler from
        // throwing out of the evaluated script.
        String format = String.format("try{globalThis.quavivelJSBridge.invokeHandler(%d,%s)}catch(e){console.error('callAsyncInvokerHandler fail:',e)}", new Object[]{Long.valueOf(callbackId), obj.toString()});
        // The script runs later on BackgroundExecutor, so the log line below can be written before
        // it executes.
        BackgroundExecutor.post(new Runnable() {
            public void run() {
                webView.evaluateJavascript(format, null);
            }
        });
        AppLogger.info("ContainerHelper", "ASyncApiInvokeResult: callbackID " + callbackId + ":" + StringUtil.truncate(obj.toString(), 500));
    }

    public static void subscribeEvent(JoliWebView webView, String eventName, JSONObject params, int flag) {
        // eventName is placed inside single quotes without escaping, so it must not contain a
        // quote.
        String format = String.format("try{globalThis.quavivelJSBridge.subscribeHandler('%s',%s,%d)}catch(e){console.error('callweb fail:',e)}", new Object[]{eventName, params.toString(), Integer.valueOf(flag)});
        BackgroundExecutor.post(new Runnable() {
            public void run() {
                AppLogger.info("ContainerHelper", "callweb " + format);
                webView.evaluateJavascript(format, null);
            }
        });
    }

    /**
     * With jpkgSource set, the first joliSource=value pair gets the new value, e.g.
     * a=1&joliSource=x with source y gives a=1&joliSource=y; joliSource= with an empty value
     * splits into one part and is left alone, and a query without the key is kept as is.
     */
    public static String buildPageUrl(String mpId, String path, String queryString, String jpkgSource) {
        if (jpkgSource != null) {
            String[] queryParams = queryString.split("&");

            for (int i = 0; i < queryParams.length; i++) {
                String[] keyValue = queryParams[i].split("=");
                if (keyValue.length == 2 && keyValue[0].equals("joliSource")) {
                    queryParams[i] = "joliSource=" + jpkgSource;
                    break;
                }
            }

            queryString = String.join("&", queryParams);
            return getBaseUrl(mpId) + path + "?" + queryString;
        }
        return getBaseUrl(mpId) + path + "?" + queryString;
    }

    /**
     * The mpId is lower-cased, so ids that differ only in case share one origin.
     */
    public static String getBaseUrl(String mpId) {
        return "https://" + mpId.toLowerCase() + ".content.minigames.example";
    }

    /**
     * Removes the given WebView and, in the same pass, any references already cleared; a null
     * argument does nothing.
     */
    public static void removeListener(JoliWebView webView) {
        if (webView == null) {
            return;
        }
        ArrayList<WeakReference<JoliWebView>> weakToRemove = new ArrayList<WeakReference<JoliWebView>>();
        Iterator<WeakReference<JoliWebView>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<JoliWebView> next = iterator.next();
            if (next.get() == webView || next.get() == null) {
                weakToRemove.add(next);
            }
        }
        // Removed in one call after collecting, since the copy-on-write iterator does not support
        // remove.
        listeners.removeAll(weakToRemove);
    }
}
