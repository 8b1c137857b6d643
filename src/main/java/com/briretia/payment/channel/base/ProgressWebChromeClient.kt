/*
 * Passes each page-load progress update (0 to 100), along with its WebView, to the callback.
 */
package com.briretia.payment.channel.base

import android.webkit.WebChromeClient
import android.webkit.WebView

class ProgressWebChromeClient(private val onProgress: (WebView?, Int) -> Unit) : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        onProgress(view, newProgress)
    }
}
