package com.briretia.paylater.quavivel

import android.app.Activity
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The host's login page for an OAuth request that AuthNavigator started: shows the authorization URL and hands
 * each page it goes to to AuthNavigator, closing once the callback is reached.
 */
class OAuthWebViewActivity : Activity() {

    companion object {
        const val EXTRA_URL = "url"
        const val EXTRA_STATE = "state"
    }

    private val state: String get() = intent.getStringExtra(EXTRA_STATE).orEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                if (!AuthNavigator.instance.onRedirect(state, request.url)) return false
                finish()
                return true
            }
        }
        webView.loadUrl(intent.getStringExtra(EXTRA_URL).orEmpty())
    }

    override fun onDestroy() {
        AuthNavigator.instance.onClosed(state)
        super.onDestroy()
    }
}
