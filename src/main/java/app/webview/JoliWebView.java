/*
 * Configures each view on construction for hosted web content, enabling JavaScript, DOM storage,
 * file and content access, autoplay, mixed content and third-party cookies. Each instance also
 * gets an increasing id. An available flag is cleared by the view's own render-process handler
 * before it recycles the view and releases WebViewFactory's preloaded instance.
 * WebViewFactory.obtain reads that flag to decide whether a preloaded view can be reused. As a
 * MessageSink it runs messages as scripts through evaluateJavascript.
 */
package app.webview;

import app.archive.WebViewRecycler;
import app.config.SdkInfo;
import analytics.MiniAppStats;
import console.MessageSink;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

public class JoliWebView extends WebView implements MessageSink {
    /**
     * Shared across all instances and incremented before use, so the first id is 1; it is not
     * synchronized, so distinct ids rely on views being built on one thread.
     */
    private static int nextId = 0;
    private final int webViewId;
    // Usable from creation until its render process is gone (onRenderProcessGone, a load error).
    private boolean available = true;

    /**
     * Set once the vConsole script is sent so repeated enable calls inject it once; it is never
     * reset, and enableVConsole(false) does nothing.
     */
    private boolean vConsoleEnabled;

    public JoliWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.webViewId = nextId();
        initSettings();
    }

    private static int nextId() {
        return ++nextId;
    }

    private void initSettings() {
        SdkInfo.captureUserAgent(this);

        WebSettings webSettings = this.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUserAgentString(SdkInfo.getUserAgentString());
        // Fixed at 100 percent so the system font scale does not resize page text.
        webSettings.setTextZoom(100);

        // 开启第三方Cookie
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);

        // 渲染进程退出时标记不可用并回收 WebView
        this.setWebViewClient(new WebViewClient() {
            // A WebView holds one WebViewClient at a time, so this handler applies only until
            // another client, such as BridgeWebViewClient, is set.
            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // Cleared first so that, if this is the preloaded view, WebViewFactory.obtain sees
                // it as unavailable and does not hand it out.
                setAvailable(false);
                if (detail != null) {
                    MiniAppStats.reportWebviewRuntimeError("processGone", "didcrash:" + detail.didCrash() + "p:" + detail.rendererPriorityAtExit());
                } else {
                    MiniAppStats.reportWebviewRuntimeError("processGone", "no detail");
                }
                WebViewRecycler.recycle(JoliWebView.this);
                WebViewFactory.releasePreloaded();
                // Returning true tells WebView the app handled the renderer loss itself.
                return true;
            }
        });

    }

    @Override
    public void send(String message, Callback callback) {
        // The message runs as JavaScript in the current page, and the resulting value arrives in
        // the inner callback.
        evaluateJavascript(message, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                onResult(value);
            }

            public void onResult(String value) {

            }
        });
    }


    public void enableVConsole(boolean enable) {
        if (enable && !vConsoleEnabled) {
            // The script returns early when window.VConsole already exists; otherwise it appends a
            // script tag and creates the console once the library loads.
            String vConsoleJS =
                    "(function() {" +
                            "    if (window.VConsole) { return; }" +
                            "    var script = document.createElement('script');" +
                            "    script.src = 'https://unpkg.com/vconsole@latest/dist/vconsole.min.js';" +
                            "    script.addEventListener('load', function() {" +
                            "        window.vConsole = new window.VConsole();" +
                            "    });" +
                            "    document.head.appendChild(script);" +
                            "})();";

            send(vConsoleJS, null);
            // Marked as soon as the script is sent, not when the library finishes loading.
            vConsoleEnabled = true;
        }
    }


    public boolean isAvailable() {
        return available;
    }

    @NonNull
    public String getCurrentUrl() {
        String url = getUrl();
        // Never null: a view with no loaded page reports an empty string.
        return url == null ? "" : url;
    }

    public int getWebViewId() {
        return webViewId;
    }

    @Override
    public void goBack() {
        super.goBack();
    }

    public void setAvailable(boolean value) {
        available = value;
    }

}
