package com.briretia.paylater

import android.content.Context
import com.blankj.utilcode.util.Utils

/** The payment the user had started when a step (KYC, a challenge) took over, kept so the step can return to it. */
class PaymentIntentImpl {
    private val prefs get() = Utils.getApp().getSharedPreferences("payment_intent", Context.MODE_PRIVATE)

    fun clear() {
        prefs.edit().clear().apply()
    }
}
