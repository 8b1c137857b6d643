package app.titlebar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavivel.android.sdk.platform.api.IJoliWebContainerDepend;
import com.quavivel.android.sdk.platform.api.JoliWebContainer;
import com.quavivel.android.sdk.platform.api.JoliWebContainerStatusListener;
import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;
import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule;
import com.quavivel.android.sdk.platform.common.moduleapi.IJSSDKModule;
import com.quavivel.android.sdk.platform.common.moduleapi.ISchemaModule;
import com.quavivel.android.sdk.platform.common.moduleapi.IWebContainerModule;

import org.json.JSONObject;

import app.jsbridge.JsBridgeHelper;
import app.webview.JoliWebView;
import app.webview.JsBridge;
import app.webview.SyncApiChromeClient;

/**
 * A web page (a portal) under a TitleBarView: back goes back in the page history, close asks the
 * depend to close the page. The depend's status-bar and bottom-bar paddings keep the content clear
 * of the system bars. Progress and page titles reach the status listener, when one is set.
 * The page reaches the SDK's JS APIs as a game page does: sync ones through prompt("invoke", ..),
 * async ones through JoliAndroidSDKBridge.invoke; it belongs to no launch, so it has no launch
 * context, schema or storage of its own, and its exit closes the page.
 */
public class JoliWebContainerImpl extends JoliWebContainer implements IWebContainerModule.WebContainerHost {
    private final IJoliWebContainerDepend depend;
    private final TitleBarView titleBar;
    private final JoliWebView webView;
    private JoliWebContainerStatusListener statusListener;

    @SuppressLint("SetJavaScriptEnabled")
    public JoliWebContainerImpl(Context context, IJoliWebContainerDepend depend) {
        super(context, depend);
        this.depend = depend;
        setPadding(0, depend.statusBarPadding(), 0, depend.navBottomBarPadding());

        titleBar = new TitleBarView(context, new TitleBarView.TitleBarConfig("",
                new TitleBarView.ButtonConfig(true, -1, new TitleBarView.OnButtonClickListener() {
                    @Override
                    public void onClick() {
                        if (!onBackPressed()) {
                            JoliWebContainerImpl.this.depend.closePage();
                        }
                    }
                }),
                new TitleBarView.ButtonConfig(true, -1, new TitleBarView.OnButtonClickListener() {
                    @Override
                    public void onClick() {
                        JoliWebContainerImpl.this.depend.closePage();
                    }
                }),
                new TitleBarView.ButtonConfig(false, -1, null)));
        addView(titleBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleBar.getContentHeight()));

        webView = new JoliWebView(context, null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String title = view.getTitle();
                titleBar.setTitle(title);
                if (statusListener != null) {
                    statusListener.onPageFinished(title);
                }
            }
        });
        final IBridgeModule.BridgeHandler calls = new IBridgeModule.BridgeHandler(null, this) {
            @Override
            public ISchemaModule.SchemaInfo getSchemaInfo() {
                return null;
            }

            @Override
            public IJSSDKModule.BaseBundleInfo resolveBundle(String appName) {
                return IJSSDKModule.get().getBundleInfo(this, appName);
            }
        };
        webView.setWebChromeClient(new SyncApiChromeClient(null, this,
                (api, params, host) -> IBridgeModule.get().invokeSync(calls, api, params), this) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (statusListener != null) {
                    statusListener.onProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleBar.setTitle(title);
            }
        });
        JsBridge jsBridge = new JsBridge();
        jsBridge.setJsHandlers((api, params, callbackId) -> IBridgeModule.get().invokeAsync(calls, api, params,
                result -> JsBridgeHelper.invokeAsyncCallback(webView, callbackId, result)), null, null, null);
        webView.addJavascriptInterface(jsBridge, "JoliAndroidSDKBridge");
        LayoutParams webParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webParams.topMargin = titleBar.getContentHeight();
        addView(webView, webParams);
    }

    @Override
    public void destroy() {
        removeView(webView);
        webView.removeJavascriptInterface("JoliAndroidSDKBridge");
        webView.stopLoading();
        webView.destroy();
    }

    @Override
    public String getCurrentTitle() {
        return webView.getTitle();
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /** Goes one page back when the page has history; false when there is nothing to go back to. */
    @Override
    public boolean onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void setContainerStatusListener(JoliWebContainerStatusListener listener) {
        this.statusListener = listener;
    }

    @Override
    public int getWebViewId() {
        return webView.getWebViewId();
    }

    @Override
    public void sendEvent(String event, JSONObject data) {
        JsBridgeHelper.subscribeEvent(webView, event, data, webView.getWebViewId());
    }

    /** The page's exit: the page closes. */
    @Override
    public void registerCallback(JoliCallback callback) {
        callback.onResult(JoliResult.success(true));
        depend.closePage();
    }

    /** A portal has no container settings (capsule) to change. */
    @Override
    public JoliResult invokeHost(JSONObject params) {
        return JoliResult.fail("-1", "Not quavivelContainerActivity mode", false);
    }

    @Override
    public Activity getCurrentActivity() {
        return getContext() instanceof Activity ? (Activity) getContext() : null;
    }

    @Override
    public String getCurrentOrientation() {
        return "vertical";
    }
}
