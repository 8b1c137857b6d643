package com.briretia.payment.channel.base

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/** Web pages stay in the WebView; links of other schemes (a wallet or bank app) are handed to the app that opens them. */
class PaymentWebViewClient(private val activity: Activity, private val webConfig: WebConfig?) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
        val uri = request.url
        if (uri.scheme == "http" || uri.scheme == "https") return false
        return try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString())))
            true
        } catch (e: Exception) {
            false
        }
    }
}
