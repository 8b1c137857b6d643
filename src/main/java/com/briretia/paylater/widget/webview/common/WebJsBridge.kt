/*
 * Gives page JavaScript two bridge methods that unpack the JSON argument and pass the parts to the
 * KYC fragment, which answers the page through the CompletionHandler it receives.
 * handleOcrCallback also turns the "data" object into an OCREntity, while handleGotoPage passes
 * only the status.
 */
package com.briretia.paylater.widget.webview.common

import android.app.Activity
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.commonbiz.service.AnalyticsService
import com.briretia.commonbiz.user.OCREntity
import com.briretia.commonbiz.user.UserRepo
import com.briretia.commonbiz.utils.DeviceInfoService
import com.briretia.core.utils.JsonUtil
import com.briretia.paylater.EnumTypesHelper
import com.briretia.paylater.deeplink.DeepLinkHandler
import com.briretia.paylater.moudle.kyc.landingpage.KycBaseFragment
import com.briretia.paylater.widget.webview.WebJsHandler
import org.json.JSONObject
import payment.PaymentIntentHelper
import services.MobileService
import wendu.dsbridge.CompletionHandler

/**
 * The KYC web pages' JS handlers: the page reports the step it finished ({"status", "data"}: the OCR result) or the
 * page it wants next ({"status"}); the fragment decides and answers the page through the handler.
 */
class WebJsBridge(
    private val fragment: KycBaseFragment,
    private val deepLinkHandler: DeepLinkHandler,
    private val contentWebView: WebView,
    private val globalConfigUtil: GlobalConfigUtil,
    private val analyticsService: AnalyticsService,
    private val deviceInfoService: DeviceInfoService,
    private val mobileService: MobileService,
    private val userRepo: UserRepo,
    private val activity: Activity,
    private val paymentHelper: PaymentIntentHelper,
    private val enumTypesHelper: EnumTypesHelper
) : WebJsHandler {

    @JavascriptInterface
    fun handleOcrCallback(args: Any?, handler: CompletionHandler<Any>) {
        // An argument that is not a JSONObject becomes null, so the fragment then gets a null
        // status and a null entity.
        val json = args as? JSONObject
        // The object is serialised back to a string so that JsonUtil can map it onto OCREntity;
        // when "data" is missing, the entity is null.
        val ocrEntity = json?.optJSONObject("data")?.let { JsonUtil.fromJson(it.toString(), OCREntity::class.java) }
        // The null fallback makes an absent "status" reach the fragment as null instead of a
        // string.
        fragment.handleOcrCallback(json?.optString("status", null), ocrEntity, handler)
    }

    @JavascriptInterface
    fun handleGotoPage(args: Any?, handler: CompletionHandler<Any>) {
        // As with the OCR callback, a non-object argument or a missing "status" arrives as null.
        fragment.handleGotoPage((args as? JSONObject)?.optString("status", null), handler)
    }
}
