/*
 * Sends an e-wallet redirect through the shared ActionFormHandler, using the XENDIT channel key
 * from payment config and the XENDIT channel data. Only RedirectUrl is accepted, and other actions
 * throw PaymentActionInstallException before anything is read. A missing key throws
 * PaymentArgsNotMatchException. Otherwise the execute lambda passes success to callback.onSuccess
 * with the unchanged form and sends every other event to onError.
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

class EWalletHandler(actionFormHandler: ActionFormHandler) : BaseActionHandler(actionFormHandler) {
    @Throws(
        PaymentActionInstallException::class,
        PaymentArgsNotMatchException::class,
        PaymentSdkUnSupportException::class
    )
    override fun handAction(action: PaymentAction, actionForm: ActionForm, callback: ActionCallback) {
        if (PaymentAction.RedirectUrl != action) {
            throw PaymentActionInstallException("e-wallet action[$action] not supported")
        }
        val redirectUrl = actionForm.redirectInfo?.redirectUrl ?: ""
        // A null channel key becomes an empty string, so the single isEmpty check below covers
        // both null and empty.
        val key = CoreBridge.getConfig().paymentConfig().channelKey("XENDIT") ?: ""
        if (key.isEmpty()) {
            throw PaymentArgsNotMatchException("e-wallet hand redirect url, args not match")
        }
        val request = RequestBuilder().key(key).redirectUrl(redirectUrl).build()
        actionFormHandler.execute(action, request, dataProvider?.channelData("XENDIT")) {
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
