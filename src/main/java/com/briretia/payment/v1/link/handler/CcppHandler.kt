/*
 * Drives the CCPP channel's two supported payment actions through the shared ActionFormHandler,
 * and rejects any other action with PaymentActionInstallException. RedirectUrl pairs the
 * configured CCPP key with the form's redirect URL. GetPaymentToken builds a card token request
 * from the data provider's card data. Both paths check their inputs and throw before calling
 * execute, so no request is sent when data is missing. Results arrive only through the execute
 * lambda: success reports the form to the callback, and any other event goes to onError unchanged.
 */
package com.briretia.payment.v1.link.handler

import k5.ActionFormHandler
import android.text.TextUtils
import com.briretia.commonbiz.network.ActionForm
import com.briretia.commonbiz.network.AdditionalInfo
import com.briretia.core.bridge.CoreBridge
import com.briretia.payment.channel.exception.PaymentActionInstallException
import com.briretia.payment.channel.exception.PaymentArgsNotMatchException
import com.briretia.payment.channel.module.PaymentAction
import com.briretia.payment.v1.link.ActionCallback
import com.briretia.payment.v1.link.PaymentSdkUnSupportException
import com.briretia.payment.v1.link.form.CardData
import h5.ActionEvent
import h5.PaymentTokenBuilder
import h5.RequestBuilder

class CcppHandler(actionFormHandler: ActionFormHandler) : BaseActionHandler(actionFormHandler) {
    @Throws(
        PaymentActionInstallException::class,
        PaymentArgsNotMatchException::class,
        PaymentSdkUnSupportException::class
    )
    override fun handAction(action: PaymentAction, actionForm: ActionForm, callback: ActionCallback) {
        when (action) {
            PaymentAction.RedirectUrl -> {
                val redirectUrl = actionForm.redirectInfo?.redirectUrl ?: ""
                val key = CoreBridge.getConfig().paymentConfig().ccppKey()
                // The key and the URL must both be non-blank, and a missing redirectInfo became an
                // empty string above, so it fails here.
                if (key.isBlank() || redirectUrl.isBlank()) {
                    throw PaymentArgsNotMatchException("ccpp hand redirect url, args not match")
                }
                actionFormHandler.execute(action, RequestBuilder().key(key).redirectUrl(redirectUrl).build(), dataProvider?.channelData("CCPP")) {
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

            PaymentAction.GetPaymentToken -> {
                // Card data comes from this handler's data provider, not the callback parameter;
                // without it no token request can be built.
                val cardData: CardData = dataProvider?.cardData() ?: throw PaymentArgsNotMatchException("card data is not match!!")
                // Missing card fields become "" for number and name and "0" for year, month and
                // CVV, so the builder never receives null.
                val request = PaymentTokenBuilder()
                    .cardNumber(cardData.cardNumber ?: "")
                    .nameOnCard(cardData.nameOnCard ?: "")
                    .cardExpYear(cardData.cardExpYear ?: "0")
                    .cardExpMonth(cardData.cardExpMonth ?: "0")
                    .cardCvv(cardData.cardCvv ?: "0")
                    .build()
                // The year is parsed only when it is all digits, and any other value, or a digit
                // string too long for Int, gives 0; the !! runs only after let returned true. For
                // example "2027" becomes 27 and is sent as "2027", "7" as "2007", and 0 as "2000".
                val year = if (cardData.cardExpYear?.let { TextUtils.isDigitsOnly(it) } == true) (cardData.cardExpYear!!.toIntOrNull() ?: 0) else 0

                actionFormHandler.execute(action, request, dataProvider?.channelData("CCPP")) {
                    when (it) {
                        is ActionEvent.Success -> {
                            // toMutableMap copies the existing additional data, so the added keys
                            // leave the old map untouched; with no additional info the map starts
                            // empty.
                            val map = actionForm.additionalInfo?.additionalData?.toMutableMap() ?: mutableMapOf()
                            with(map) {
                                put("paymentMethodId", it.data?.toString() ?: "")
                                // The month is passed on as entered, without padding.
                                put("expMonth", cardData.cardExpMonth ?: "0")
                                // expiry year is always sent with four digits
                                put("expYear", String.format("20%02d", year % 100))
                                put("paymentHoldName", cardData.nameOnCard ?: "")
                            }
                            // additionalInfo is replaced before onSuccess so the callback receives
                            // the form carrying the token and card details.
                            actionForm.additionalInfo = AdditionalInfo(map)
                            callback.onSuccess(actionFormHandler, actionForm)
                        }
                        else -> {
                            callback.onError(it)
                        }
                    }
                }
            }

            else -> throw PaymentActionInstallException("ccpp action[$action] not supported")
        }
    }
}
