/*
 * Top-level helpers that fill a payment method row's TextViews from its config objects:
 * bindDescription shows or hides a description (built by toSpan, with an optional tappable FAQ
 * icon), bindPromoTag shows a tag or hides the view, and bindSuspendDescription writes a suspend
 * note. The item providers call them after their own binding, so each helper overwrites what that
 * view showed before.
 */
package com.briretia.paylater.utils.paymentMethod.provider

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.widget.TextView
import com.briretia.commonbiz.R
import com.briretia.commonbiz.network.BaseConfig
import com.briretia.commonbiz.network.PromoConfig
import com.briretia.commonbiz.network.SuspendConfig
import com.briretia.core.bridge.CoreBridge
import com.briretia.core.utils.getDrawableById
import com.briretia.core.utils.getStringById
import com.briretia.core.utils.hide
import com.briretia.core.utils.setOnSingleClickListener
import com.briretia.core.utils.show
import com.briretia.paylater.widget.webview.ui.WebViewActivity
import com.blankj.utilcode.util.ActivityUtils

/**
 * 便捷类，fpx等各种配置描述信息的设置
 */

fun bindDescription(baseConfig: BaseConfig?, usable: Boolean, target: TextView) {
    // A description is shown only for a usable method with a config; otherwise the view is hidden.
    if (usable && baseConfig != null) {
        target.show()
        toSpan(baseConfig, target)
    } else {
        target.hide()
    }
}


private fun toSpan(baseConfig: BaseConfig, view: TextView) {
    with(SpannableStringBuilder()) {
        baseConfig.description?.also {
            val spannableString = SpannableString.valueOf(it)
            append(spannableString)
        }
        // The icon follows only a non-empty description and only when withFAQIcon is true; a null
        // flag counts as false.
        if (this.isNotEmpty() && baseConfig.withFAQIcon == true) {
            val spannableString = SpannableString(" ")
            val drawable = getDrawableById(R.drawable.ic_price_warning)
            // Square bounds equal to the text size in pixels, so a 42px font gives a 42 by 42 icon
            // that matches the line height.
            drawable?.setBounds(0, 0, view.textSize.toInt(), view.textSize.toInt())
            drawable?.also {
                val imageSpan = ImageSpan(it, ImageSpan.ALIGN_BOTTOM)
                spannableString.setSpan(imageSpan, 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            append(" ")
            append(spannableString)
            // 点击提示图标打开FAQ页面
            view.setOnSingleClickListener {
                val homeContract = CoreBridge.getInstance().getUrlConfig().getFaqUrl()
                val topActivity = ActivityUtils.getTopActivity()
                // A null top activity also passes this check, since null != true.
                if (topActivity?.isFinishing != true) {
                    WebViewActivity.start(
                        ActivityUtils.getTopActivity(),
                        WebViewActivity.Contract.ContractType(homeContract, getStringById(R.string.me_faq))
                    )
                }
            }
        } else {
            // Clears any FAQ listener left from an earlier bind of this reused view.
            view.setOnClickListener(null)
        }
        view.text = this
    }
}

fun bindPromoTag(promoConfig: PromoConfig?, target: TextView) {
    if (promoConfig?.tag.isNullOrEmpty()) {
        target.hide()
    } else {
        target.show()
        target.text = promoConfig!!.tag
    }
}

fun bindSuspendDescription(suspendConfig: SuspendConfig?, target: TextView) {
    if (suspendConfig?.description.isNullOrEmpty()) {
        // A missing or empty description returns without touching the view, so its visibility and
        // text stay as before.
        return
    } else {
        target.show()
        target.text = suspendConfig!!.description
    }
}
