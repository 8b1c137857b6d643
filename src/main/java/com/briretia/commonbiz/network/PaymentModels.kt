package com.briretia.commonbiz.network

import java.io.Serializable

/** A payment method the user holds: a bank account (EDDA) or a card (USER_CARD), as the payment-method list gives it. */
data class PaymentAsset(
    val paymentMethodId: String? = null,
    val paymentMethodType: String? = null,
    val displayName: String? = null,
    val logoUrl: String? = null,
    val last4: String? = null,
    val expDate: String? = null,
    val brand: String? = null,
    val expMonth: Int? = null,
    val expYear: Int? = null,
    val primary: Boolean? = null
) : Serializable

/** The user's payment methods, the switch of the payment choice and the method types the app offers. */
data class PaymentMethodsResp(
    val switchResult: String? = null,
    val usedPaymentMethods: List<PaymentAsset>? = null,
    val paymentConfig: PaymentConfig? = null,
    val convertPaymentAssets: List<PaymentAsset>? = null
) : Serializable {
    companion object {
        /** A card's expiry month as two digits. */
        fun formatMonth(month: Int?): String = String.format("%02d", month)
    }
}

/** The method types offered, in the server's order; [switchResult] is the list's, copied here by the method-type screen. */
data class PaymentConfig(
    val paymentMethodTypes: List<PaymentMethodTypeConfig>? = null,
    var switchResult: String? = null
) : Serializable

/** One offered method type: its type, whether it can be used now, the scenarios it is offered in (null: all). */
data class PaymentMethodTypeConfig(
    val paymentMethodType: String? = null,
    val usable: Boolean? = null,
    val scenarios: List<String>? = null,
    val description: String? = null,
    val supportedSchemes: List<PaymentMethodSupportedSchemes>? = null
) : Serializable

/** A method type the user adds (a card, a bank account) as a row of the method-type list. */
data class PaymentMethodAdd(val paymentMethodType: String, val usable: Boolean = true) : Serializable

/** Paying over the counter (type "PC") as a row of the method-type list. */
data class PaymentMethodOTC(val usable: Boolean = true) : Serializable

data class PaymentMethodReq(val paymentMethodId: String?, val paymentMethodType: String?)

data class QueryDeleteBankAccountReq(val referenceNo: String?, val paymentMethodType: String)

/** A delete's state: SUCCESS, FAILED, or still going (with the action form the app runs at the payment channel). */
data class QueryDeleteBankAccountResp(
    val referenceNo: String? = null,
    val paymentMethodType: String? = null,
    val deleteStatus: String? = null,
    val actionForm: ActionForm? = null
)

/** Where a payment flow goes on to and from which page it started. */
data class FlowParams(val destination: String, val entryPoint: String, val referenceId: String? = null)

data class BroadcastResp(val broadcasts: List<Broadcast>? = null)

/** An announcement shown on a page, with its button (action DISMISS, or URL with the link to open). */
data class Broadcast(val id: String? = null, val title: String? = null, val content: String? = null, val button: BroadcastButton? = null)

data class BroadcastButton(val text: String? = null, val action: String? = null, val link: String? = null)
