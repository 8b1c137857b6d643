package com.briretia.payment.channel.base

import android.app.Activity
import android.webkit.CookieManager

object PaymentWebUtils {
    /** Payment pages keep their session in cookies, third-party ones (3DS, bank pages) too. */
    fun prepare(activity: Activity) {
        CookieManager.getInstance().setAcceptCookie(true)
    }
}
