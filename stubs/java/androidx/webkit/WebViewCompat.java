package androidx.webkit;

import android.webkit.WebView;

/**
 * Stand-in for androidx.webkit's WebViewCompat (androidx.webkit:webkit is served by no registry
 * here). Only setAudioMuted, which QuavivelViewImpl calls. The framework WebView has no muting
 * API, so this answers as the library does when the installed WebView lacks the MUTE_AUDIO
 * feature: it throws UnsupportedOperationException.
 */
public final class WebViewCompat {
    private WebViewCompat() {
    }

    public static void setAudioMuted(WebView webView, boolean mute) {
        throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
    }
}
