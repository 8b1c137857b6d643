package com.briretia.paylater

import android.content.Context
import com.blankj.utilcode.util.Utils
import payment.PaymentIntentHelper

/** The payment the user had started when a step (KYC, a challenge) took over, kept so the step can return to it. */
class PaymentIntentImpl : PaymentIntentHelper {
    private val prefs get() = Utils.getApp().getSharedPreferences("payment_intent", Context.MODE_PRIVATE)

    fun clear() {
        prefs.edit().clear().apply()
    }
}
