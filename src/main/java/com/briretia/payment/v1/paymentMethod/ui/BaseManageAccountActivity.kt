package com.briretia.payment.v1.paymentMethod.ui

import com.briretia.commonbiz.network.PaymentAsset
import com.briretia.core.analytics.AnalyticsLocation

/** A held bank account's screen: its card is [initView]'s and its analytics page [getPageAnalytics]. */
abstract class BaseManageAccountActivity : PaymentMethodBaseActivity() {
    abstract fun initView()

    abstract fun getPageAnalytics(): AnalyticsLocation

    fun getPaymentAsset(): PaymentAsset? = currentAsset

    override fun setupCardView() = initView()

    override fun getAnalyticsPage(): AnalyticsLocation? = getPageAnalytics()
}
