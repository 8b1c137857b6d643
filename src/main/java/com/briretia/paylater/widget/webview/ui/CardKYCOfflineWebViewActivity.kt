/*
 * Routable offline-KYC web screen that changes what happens after a submit result when the KYC
 * view model reports a card flow.
 */
package com.briretia.paylater.widget.webview.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.briretia.boost.BoostManager
import com.briretia.commonbiz.flutter.FlutterBackPointHelper
import com.briretia.commonbiz.network.OfflineKycSubmitError
import com.briretia.commonbiz.network.OfflineKycSubmitResult
import route.RouteOptions

@Route(path = "/path/card_kyc_offline_web_view")
open class CardKYCOfflineWebViewActivity: OfflineKycWebViewActivity() {

    override fun onSubmitResult(result: OfflineKycSubmitResult?) {
        val helper = FlutterBackPointHelper()
        // In the card flow it sends a KYC_RESULT event to the Flutter side, opens the card status
        // page in its explain style and closes this screen; other flows keep the parent's
        // handling.
        if (getKycViewModel().isCardFlow()) {
            BoostManager.getInstance().getPlugin().sendEvent("KYC_RESULT", emptyMap())
            val bundle = RouteOptions.Builder()
                .path("/path/card/card_status")
                .argument("uiStyle", "explain")
                .build()
            helper.navigate(bundle)
            finish()
        } else {
            super.onSubmitResult(result)
        }
    }
    override fun onSubmitError(e: OfflineKycSubmitError?) {
        super.onSubmitError(e)
    }
}
