/*
 * Sends an EDDA redirect through the shared ActionFormHandler, using the EDDA key from payment
 * config and the EDDA channel data. Only RedirectUrl is accepted. In debug builds a URL override
 * can stand in for the form's redirect URL. A missing key or URL throws before execute. After
 * that, the execute lambda maps success to onSuccess with the unchanged form and any other event
 * to onError.
 */
package com.briretia.payment.v1.link.handler

import k5.ActionFormHandler
import com.briretia.commonbiz.network.ActionForm
import com.briretia.core.bridge.CoreBridge
import com.briretia.core.utils.AppEnv
import com.briretia.paylater.moudle.debug.DebugConstants
import com.briretia.payment.channel.exception.PaymentActionInstallException
import com.briretia.payment.channel.exception.PaymentArgsNotMatchException
import com.briretia.payment.channel.module.PaymentAction
import com.briretia.payment.v1.link.ActionCallback
import com.briretia.payment.v1.link.PaymentSdkUnSupportException
import h5.ActionEvent
import h5.RequestBuilder

class EddaHandler(actionFormHandler: ActionFormHandler) : BaseActionHandler(actionFormHandler) {
    @Throws(
        PaymentActionInstallException::class,
        PaymentArgsNotMatchException::class,
        PaymentSdkUnSupportException::class
    )
    override fun handAction(action: PaymentAction, actionForm: ActionForm, callback: ActionCallback) {
        if (action != PaymentAction.RedirectUrl) {
            throw PaymentActionInstallException("edda action[$action] not supported")
        }
        // The override applies only when AppEnv.isDebug() and the override flag are both true.
        // Otherwise the form's URL is used, which is empty when redirectInfo is absent.
        val redirectUrl = if (AppEnv.isDebug() && DebugConstants.isEddaUrlOverridden()) {
            DebugConstants.eddaRedirectUrl()
        } else {
            actionForm.redirectInfo?.redirectUrl ?: ""
        }
        val key = CoreBridge.getConfig().paymentConfig().eddaKey()
        // isNullOrBlank also covers a null key from config, and both values must contain
        // non-whitespace text or the call throws.
        if (key.isNullOrBlank() || redirectUrl.isBlank()) {
            throw PaymentArgsNotMatchException("edda hand redirect url, args not match")
        }
        val request = RequestBuilder().key(key).redirectUrl(redirectUrl).build()
        // Channel data comes from this handler's data provider and is null when it is unset.
        actionFormHandler.execute(action, request, dataProvider?.channelData("EDDA")) {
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
