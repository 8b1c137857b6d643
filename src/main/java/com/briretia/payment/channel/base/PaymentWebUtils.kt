package com.briretia.payment.channel.base

import android.app.Activity
import android.webkit.CookieManager

object PaymentWebUtils {
    /**
     * Payment pages keep their session in cookies. Third-party ones (3DS, bank pages) are taken per
     * web view, so DefaultWebFragment.setupWebView turns them on for its page.
     */
    fun prepare(activity: Activity) {
        CookieManager.getInstance().setAcceptCookie(true)
    }
}
