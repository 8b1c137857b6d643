/*
 * Handles only the redirect-URL action for a savings channel. It reads the redirect URL from the
 * form and a customer id from the core settings, and sends both to the ActionFormHandler as one
 * request. The result arrives in the trailing lambda. On success, extractData flattens the
 * returned data to strings, which are merged over the form's existing additional data and stored
 * back on the form before callback.onSuccess. A success whose error_description contains
 * "canceled" goes to callback.onError instead.
 */
package com.briretia.payment.v1.link.handler

import android.os.Bundle

import com.briretia.commonbiz.network.ActionForm
import com.briretia.commonbiz.network.AdditionalInfo
import com.briretia.core.bridge.CoreBridge
import com.briretia.payment.channel.exception.PaymentActionInstallException
import com.briretia.payment.channel.exception.PaymentArgsNotMatchException
import com.briretia.payment.channel.module.PaymentAction
import com.briretia.payment.v1.link.ActionCallback
import com.briretia.payment.v1.link.PaymentSdkUnSupportException

import h5.ActionEvent
import h5.RequestBuilder

import k5.ActionFormHandler

class SavingHandler(
    actionFormHandler: ActionFormHandler
) : BaseActionHandler(actionFormHandler) {

    @Throws(
        PaymentActionInstallException::class,
        PaymentArgsNotMatchException::class,
        PaymentSdkUnSupportException::class
    )
    override fun handAction(
        action: PaymentAction,
        actionForm: ActionForm,
        callback: ActionCallback
    ) {
        // Any other action is rejected before the settings are read.
        if (action != PaymentAction.RedirectUrl) {
            throw PaymentActionInstallException("Saving action[$action] not supported")
        }

        val redirectUrl = actionForm.redirectInfo?.redirectUrl ?: ""
        val customerId = CoreBridge.getInstance()
            .settings
            .getString("SAVINGS_CUSTOMER") ?: ""

        // Missing values were turned into empty strings above, so this one check covers null,
        // empty and whitespace-only input; a redirect URL of " " throws here.
        if (customerId.isBlank() || redirectUrl.isBlank()) {
            throw PaymentArgsNotMatchException("Saving can't hand redirect url, args not match")
        }

        actionFormHandler.execute(
            action = action,
            request = RequestBuilder()
                .customerId(customerId)
                .redirectUrl(redirectUrl)
                .build(),
            data = dataProvider?.channelData("SAVINGS_CUSTOMER")
        ) {
            when (it) {
                is ActionEvent.Success -> {
                    val data = extractData(it.data)
                    val originalData = actionForm.additionalInfo?.additionalData ?: mapOf()

                    // Keys from the event override keys already on the form: {a=1, b=2} merged
                    // with {b=3} gives {a=1, b=3}.
                    val value = originalData.toMutableMap().also { map ->
                        map.putAll(data)
                    }

                    // 取消时按失败处理
                    val errorDescription = value["error_description"]?.toString() ?: ""
                    // The match is case-sensitive, and on this path the form's additionalInfo is
                    // left unchanged.
                    if (errorDescription.contains("canceled")) {
                        callback.onError(ActionEvent.Failure(it.action))
                    } else {
                        actionForm.additionalInfo =
                            AdditionalInfo(value)
                        callback.onSuccess(actionFormHandler, actionForm)
                    }
                }

                else -> callback.onError(it)
            }
        }
    }

    /**
     * Anything that is not null, a Bundle or a Map yields an empty map.
     */
    private fun extractData(data: Any?): Map<String, String> {
        if (data == null) {
            return mapOf()
        }

        if (data is Bundle) {
            // Bundle values that are not strings come back null from getString and are stored as
            // "".
            return data.keySet().associateWith { data.getString(it) ?: "" }
        }

        if (data is Map<*, *>) {
            return mutableMapOf<String, String>().apply {
                data.forEach {
                    val key = it.key
                    val value = it.value
                    // Entries with a null key or value are dropped. Keys are compared after
                    // toString, so the later of 1 and "1" wins.
                    if (key != null && value != null) {
                        put(key.toString(), value.toString())
                    }
                }
            }
        }

        return mapOf()
    }
}
