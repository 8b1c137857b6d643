/*
 * Sends an FPX redirect as a POST through the shared ActionFormHandler, using the RAZER channel
 * key and channel data. Besides the key and URL, the request carries the form's exchangeData as
 * parameters. Only RedirectUrl is accepted, and a missing key throws; both checks run before
 * execute. The execute lambda then maps success to onSuccess with the unchanged form and other
 * events to onError.
 */
package com.briretia.payment.v1.link.handler

import k5.ActionFormHandler
import com.briretia.commonbiz.network.ActionForm
import com.briretia.core.bridge.CoreBridge
import com.briretia.payment.channel.exception.PaymentActionInstallException
import com.briretia.payment.channel.exception.PaymentArgsNotMatchException
import com.briretia.payment.channel.module.PaymentAction
import com.briretia.payment.v1.link.ActionCallback
import com.briretia.payment.v1.link.PaymentSdkUnSupportException
import h5.ActionEvent
import h5.RequestBuilder

class FpxHandler(actionFormHandler: ActionFormHandler) : BaseActionHandler(actionFormHandler) {
    @Throws(
        PaymentActionInstallException::class,
        PaymentArgsNotMatchException::class,
        PaymentSdkUnSupportException::class
    )
    override fun handAction(action: PaymentAction, actionForm: ActionForm, callback: ActionCallback) {
        val redirectUrl = actionForm.redirectInfo?.redirectUrl ?: ""
        // A null channel key becomes an empty string, which the isEmpty check below rejects. Both
        // values are read before the action check, so config is queried even for a rejected
        // action.
        val key = CoreBridge.getConfig().paymentConfig().channelKey("RAZER") ?: ""
        if (PaymentAction.RedirectUrl != action) {
            throw PaymentActionInstallException("fpx action[$action] not supported")
        }
        if (key.isEmpty()) {
            throw PaymentArgsNotMatchException("fpx hand redirect url, args not match")
        }
        // A null exchangeData is sent as an empty map, and the HTTP method is given as the string
        // "Post".
        val request = RequestBuilder().key(key).redirectUrl(redirectUrl).params(actionForm.exchangeData ?: mapOf()).method("Post").build()
        actionFormHandler.execute(action, request, dataProvider?.channelData("RAZER")) {
            when (it) {
                is ActionEvent.Success -> {
                    callback.onSuccess(actionFormHandler, actionForm)
                }
                else -> {
                    callback.onError(it)
                }
            }

        }
    }
}
