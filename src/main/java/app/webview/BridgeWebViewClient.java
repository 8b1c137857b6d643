/*
 * Reports page lifecycle events and load errors to an EventListener as ConsoleMessages, and lets a
 * RequestInterceptor answer requests before the network. It also decides which navigations stay
 * inside the WebView. The three collaborators are set together through setListeners, and any may
 * be null. When one is null, its events are dropped, requests take the default path or http URLs
 * load normally. URLs not starting with "http" are never loaded and are logged with the app that
 * would have handled them. On render-process loss with a listener set, WebViewFactory's preloaded
 * view is released and the dead view goes to WebViewRecycler.
 */
package app.webview;

import app.archive.WebViewRecycler;
import app.config.SdkInfo;
import app.logging.AppLogger;
import console.ConsoleMessages;

import android.content.Intent;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import executor.BackgroundExecutor;

public class BridgeWebViewClient extends WebViewClient {
    public interface RequestInterceptor {
        WebResourceResponse intercept(WebResourceRequest request);
    }

    public interface UrlOverrideHandler {
        boolean shouldOverride(String url);
    }

    public interface EventListener {
        void onEvent(ConsoleMessages event);
    }

    private RequestInterceptor interceptor;
    private UrlOverrideHandler urlHandler;
    private EventListener listener;

    /**
     * Replaces all three collaborators at once; a null argument disables that hook, and callbacks
     * arriving before this call see all three as null.
     */
    public void setListeners(EventListener eventListener,
                             RequestInterceptor requestInterceptor,
                             UrlOverrideHandler urlOverrideHandler) {
        this.listener = eventListener;
        this.interceptor = requestInterceptor;
        this.urlHandler = urlOverrideHandler;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Page finish is reported as a Url message and page start below as an Id message; both
        // carry only the URL.
        if (url != null && listener != null) {
            listener.onEvent(new ConsoleMessages.Url(url));
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (url != null && listener != null) {
            listener.onEvent(new ConsoleMessages.Id(url));
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (error != null) {
            // A null request reports the error with a null URL; a missing description becomes an
            // empty string.
            String requestUrl = request != null ? request.getUrl().toString() : null;
            if (listener != null) {
                listener.onEvent(new ConsoleMessages.SourceLocation(error.getErrorCode(), error.getDescription() != null ? error.getDescription().toString() : "", requestUrl));
            }
        }
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        // Read before the view is recycled; an absent view or URL becomes an empty string.
        String url = (view != null && view.getUrl() != null) ? view.getUrl() : "";
        if (listener != null) {
            // This cleanup runs only when a listener is set: the preloaded instance is dropped,
            // the listener learns whether the renderer crashed, and then the view is recycled.
            WebViewFactory.releasePreloaded();
            listener.onEvent(new ConsoleMessages.Toggle(url, detail.didCrash()));
            WebViewRecycler.recycle(view);
        }
        BackgroundExecutor.post(new Runnable() {
            @Override
            public void run() {
                throw new RuntimeException("webview process gone " + url);
            }
        });
        // Returning true tells WebView the app has handled the renderer loss.
        return true;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // A non-null response from the interceptor wins; null from it, or no interceptor, falls
        // through to the default load.
        WebResourceResponse intercepted = interceptor != null ? interceptor.intercept(request) : null;
        return intercepted != null ? intercepted : super.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        boolean override = false;
        if (request != null && request.getUrl() != null) {
            String url = request.getUrl().toString();
            // A handler returning true claims the URL, so the WebView does not load it.
            if (urlHandler != null && urlHandler.shouldOverride(url)) {
                return true;
            } else {
                // A URL such as tel: or mailto: is neither loaded nor launched; the intent is
                // built only to look up the target app for the log line.
                if (!url.startsWith("http")) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    PackageManager pm = SdkInfo.getContext().getPackageManager();
                    // Only the first matching activity is used, and only for its label.
                    ResolveInfo resolveInfo = pm.queryIntentActivities(
                                    intent,
                                    65600)
                            .stream()
                            .findFirst()
                            .orElse(null);
                    PackageItemInfo targetResolveInfo = resolveInfo == null ? null : resolveInfo.activityInfo;
                    if (targetResolveInfo == null) {
                        AppLogger.info("CustomWebViewClient", "Block application opening,no target info for " + url);
                    } else {
                        AppLogger.info("CustomWebViewClient", "Block application opening " + targetResolveInfo.loadLabel(pm).toString() + ", url:" + url);
                    }
                    override = true;
                }
            }
        }

        // False for a null request or URL and for http URLs the handler did not claim, letting
        // WebView load them itself.
        return override;
    }
}
