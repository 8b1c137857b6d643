package com.briretia.payment.channel.base

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.briretia.payment.channel.PaymentChannel

/** Reads a channel page's arguments: the channel's name, the host's extras and the page's web config. */
object FragmentArgs {
    const val KEY_CHANNEL = "payment_channel"
    const val KEY_EXTRAS = "payment_extras"
    const val KEY_WEB_CONFIG = "payment_web_config"

    fun getChannel(arguments: Bundle?) = PaymentChannel(arguments?.getString(KEY_CHANNEL) ?: "")

    fun getExtras(fragment: Fragment): Bundle = fragment.arguments?.getBundle(KEY_EXTRAS) ?: Bundle()

    @Suppress("DEPRECATION")
    fun getWebConfig(fragment: Fragment) = fragment.arguments?.getSerializable(KEY_WEB_CONFIG) as? WebConfig
}
