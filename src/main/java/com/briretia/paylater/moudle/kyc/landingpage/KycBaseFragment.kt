/*
 * Base for KYC web fragments that hands the app's services to the page's JS bridge. The services
 * are field-injected when the fragment is attached, so they can be used from onAttach onward.
 * Plain accessor methods expose them to bridge code. Subclasses answer the bridge's two callbacks
 * and must call complete on the handler to reply to the page.
 */
package com.briretia.paylater.moudle.kyc.landingpage

import android.content.Context
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.commonbiz.service.AnalyticsService
import com.briretia.commonbiz.user.OCREntity
import com.briretia.commonbiz.user.UserRepo
import com.briretia.commonbiz.utils.DeviceInfoService
import com.briretia.paylater.EnumTypesHelper
import com.briretia.paylater.PaylaterApp
import com.briretia.paylater.deeplink.DeepLinkHandler
import com.briretia.paylater.widget.webview.common.AbstractWebFragment
import javax.inject.Inject
import payment.PaymentIntentHelper
import services.MobileService
import wendu.dsbridge.CompletionHandler

/**
 * A KYC web page: the services its JS bridge is given (the app sets them as the fragment is attached) and the
 * bridge's two calls, the step the page finished and the page it asks for.
 */
abstract class KycBaseFragment : AbstractWebFragment() {
    /**
     * Renames the JVM getter so it does not clash with the deepLinkHandler() accessor, which has
     * the same JVM signature.
     */
    @get:JvmName("deepLinkHandlerField")
    @Inject lateinit var deepLinkHandler: DeepLinkHandler
    @Inject lateinit var globalConfigUtil: GlobalConfigUtil
    @Inject lateinit var analyticsService: AnalyticsService
    @Inject lateinit var deviceInfoService: DeviceInfoService
    @Inject lateinit var mobileService: MobileService
    @Inject lateinit var userRepo: UserRepo
    @Inject lateinit var paymentIntentHelper: PaymentIntentHelper
    @Inject lateinit var enumTypesHelper: EnumTypesHelper

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context.applicationContext as PaylaterApp).inject(this)
    }

    /**
     * Accessors to the injected services, for callers that take methods rather than properties.
     */
    fun deepLinkHandler() = deepLinkHandler
    fun globalConfigUtil() = globalConfigUtil
    fun analyticsService() = analyticsService
    fun deviceInfoService() = deviceInfoService
    fun mobileService() = mobileService
    fun userRepo() = userRepo
    fun paymentIntentHelper() = paymentIntentHelper
    fun enumTypesHelper() = enumTypesHelper

    /**
     * Gets the OCR status and entity the page reports, and must reply to the page through the
     * handler.
     */
    abstract fun handleOcrCallback(status: String?, ocrEntity: OCREntity?, handler: CompletionHandler<Any>)

    abstract fun handleGotoPage(status: String?, handler: CompletionHandler<Any>)
}
