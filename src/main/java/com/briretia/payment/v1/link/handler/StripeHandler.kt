/*
 * Dispatches Stripe payment actions to the ActionFormHandler. StartPayment and ThreeDs send the
 * form's clientSecret exchange value. GetPaymentToken builds a token request from the data
 * provider's card details. Every other action throws. Both request branches pass the provider's
 * "STRIPE" channel data and send non-Success events to callback.onError. Only the token branch
 * changes the form: it stores the event data as paymentMethodId in the additional data before
 * onSuccess.
 */
package com.briretia.payment.v1.link.handler

import com.briretia.commonbiz.network.ActionForm
import com.briretia.commonbiz.network.AdditionalInfo
import com.briretia.payment.channel.exception.PaymentActionInstallException
import com.briretia.payment.channel.exception.PaymentArgsNotMatchException
import com.briretia.payment.channel.module.PaymentAction
import com.briretia.payment.v1.link.ActionCallback
import com.briretia.payment.v1.link.PaymentSdkUnSupportException

import h5.ActionEvent
import h5.ClientSecretRequest
import h5.PaymentTokenBuilder

import k5.ActionFormHandler

class StripeHandler(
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
        when (action) {
            // A missing exchange map or key sends an empty client secret; unlike the card data
            // below, nothing is checked first.
            PaymentAction.StartPayment, PaymentAction.ThreeDs -> {
                actionFormHandler.execute(
                    action = action,
                    request = ClientSecretRequest(
                        clientSecret = actionForm.exchangeData?.get("clientSecret") ?: ""
                    ),
                    data = dataProvider?.channelData("STRIPE")
                ) {
                    when (it) {
                        is ActionEvent.Success -> {
                            // The form is handed back unchanged on this branch.
                            callback.onSuccess(actionFormHandler, actionForm)
                        }

                        else -> callback.onError(it)
                    }
                }
            }

            PaymentAction.GetPaymentToken -> {
                // This throws synchronously, before any request, when there is no provider or it
                // returns no card data.
                val cardData = dataProvider?.cardData() ?: throw PaymentArgsNotMatchException("card data is not match!!")
                actionFormHandler.execute(
                    action = action,
                    request = PaymentTokenBuilder()
                        .cardNumber(cardData.cardNumber ?: "")
                        .nameOnCard(cardData.nameOnCard ?: "")
                        .cardExpYear(cardData.cardExpYear ?: "0")
                        .cardExpMonth(cardData.cardExpMonth ?: "0")
                        .cardCvv(cardData.cardCvv ?: "0")
                        .build(),
                    data = dataProvider?.channelData("STRIPE")
                ) {
                    when (it) {
                        is ActionEvent.Success -> {
                            val originalData =
                                actionForm.additionalInfo?.additionalData
                                    ?: mapOf()
                            // Any existing paymentMethodId is overwritten, and null event data is
                            // stored as "".
                            val value = originalData.toMutableMap().also { map ->
                                map["paymentMethodId"] = it.data?.toString() ?: ""
                            }

                            actionForm.additionalInfo =
                                AdditionalInfo(value)
                            callback.onSuccess(actionFormHandler, actionForm)
                        }

                        else -> callback.onError(it)
                    }
                }
            }

            else -> {
                // This also covers RedirectUrl, which SavingHandler accepts.
                throw PaymentActionInstallException("stripe action[$action] not supported")
            }
        }
    }
}
