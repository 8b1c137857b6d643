package app.archive;

import android.webkit.WebView;

/**
 * Disposes of a WebView that can no longer be used (e.g. its renderer process is gone): detached
 * from its parent, loading stopped, children removed, destroyed. Must run on the main thread.
 */
public abstract class WebViewRecycler {

    public static void recycle(WebView webView) {
        if (webView == null) {
            return;
        }
        ViewUtils.removeFromParent(webView);
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
    }
}
