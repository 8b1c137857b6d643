package app.titlebar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.quavivel.android.sdk.platform.api.IJoliWebContainerDepend;
import com.quavivel.android.sdk.platform.api.JoliWebContainer;
import com.quavivel.android.sdk.platform.api.JoliWebContainerStatusListener;

/**
 * A plain web page under a TitleBarView: back goes back in the page history, close asks the
 * depend to close the page. The depend's status-bar and bottom-bar paddings keep the content clear
 * of the system bars. Progress and page titles reach the status listener, when one is set.
 */
public class JoliWebContainerImpl extends JoliWebContainer {
    private final IJoliWebContainerDepend depend;
    private final TitleBarView titleBar;
    private final WebView webView;
    private JoliWebContainerStatusListener statusListener;

    @SuppressLint("SetJavaScriptEnabled")
    public JoliWebContainerImpl(Context context, IJoliWebContainerDepend depend) {
        super(context, depend);
        this.depend = depend;
        setPadding(0, depend.statusBarPadding(), 0, depend.navBottomBarPadding());

        titleBar = new TitleBarView(context, new TitleBarView.TitleBarConfig("",
                new TitleBarView.ButtonConfig(true, -1, new TitleBarView.OnButtonClickListener() {
                    @Override
                    public void onClick2() {
                        if (!onBackPressed()) {
                            JoliWebContainerImpl.this.depend.closePage();
                        }
                    }
                }),
                new TitleBarView.ButtonConfig(true, -1, new TitleBarView.OnButtonClickListener() {
                    @Override
                    public void onClick2() {
                        JoliWebContainerImpl.this.depend.closePage();
                    }
                }),
                new TitleBarView.ButtonConfig(false, -1, null)));
        addView(titleBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleBar.getContentHeight()));

        webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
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
        webView.setWebChromeClient(new WebChromeClient() {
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
        LayoutParams webParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webParams.topMargin = titleBar.getContentHeight();
        addView(webView, webParams);
    }

    @Override
    public void destroy() {
        removeView(webView);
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
}
