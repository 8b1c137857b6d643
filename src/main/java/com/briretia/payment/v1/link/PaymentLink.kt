/*
 * Sends an action form to a handler chosen by the form's link channel and reports the outcome
 * through PaymentLinkCallbacks. handleActionForm builds a fresh handler from the table and gives
 * it the activity as page-data provider when the activity implements BankAccountPageCallback. It
 * then turns the form's action name into a PaymentAction and adapts the handler's ActionCallback:
 * success drops its arguments, and errors pass on a Failure's code and message.
 */
package com.briretia.payment.v1.link

import android.app.Activity
import com.briretia.commonbiz.network.ActionForm
import com.briretia.payment.channel.module.PaymentAction
import com.briretia.payment.v1.link.handler.BaseActionHandler
import com.briretia.payment.v1.link.handler.CcppHandler
import com.briretia.payment.v1.link.handler.EWalletHandler
import com.briretia.payment.v1.link.handler.EddaHandler
import com.briretia.payment.v1.link.handler.FpxHandler
import com.briretia.payment.v1.link.handler.SavingHandler
import com.briretia.payment.v1.link.handler.StripeHandler
import g5.PaymentSdk
import h5.ActionEvent
import k5.ActionFormHandler
import paymentform.ActionFormUtils
import paymentform.BankAccountPageCallback

/** Hands an action form to its channel's handler, which runs it through the payment SDK. */
object PaymentLink {
    /**
     * Constructor references, so each form gets a new handler wrapping a new ActionFormHandler;
     * keys must equal the channel string exactly.
     */
    private val handlers: Map<String, (ActionFormHandler) -> BaseActionHandler> = mapOf(
        "CCPP" to ::CcppHandler,
        "EDDA" to ::EddaHandler,
        "XENDIT" to ::EWalletHandler,
        "RAZER" to ::FpxHandler,
        "SAVINGS_CUSTOMER" to ::SavingHandler,
        "STRIPE" to ::StripeHandler
    )

    /** Ready when the payment SDK is set up and a handler serves the channel. */
    fun checkLinkReady(activity: Activity, channel: String, callback: BankAccountPageCallback, onReady: (Boolean) -> Unit) {
        onReady(PaymentSdk.isInitialized() && handlers.containsKey(channel))
    }

    fun handleActionForm(activity: Activity, actionForm: ActionForm, callbacks: PaymentLinkCallbacks) {
        val channel = ActionFormUtils.getLinkChannel(actionForm)
        val handler = handlers[channel]?.invoke(ActionFormHandler())
        if (handler == null) {
            // An unmapped channel fails at once with a null code and a message such as
            // "channel[ABC] not supported".
            callbacks.failure(null, "channel[$channel] not supported")
            return
        }
        handler.dataProvider = activity as? BankAccountPageCallback
        try {
            // A null action becomes "", which, like any unknown name, makes valueOf throw; the
            // catch below turns that into a failure carrying the exception's message.
            handler.handAction(PaymentAction.valueOf(actionForm.action ?: ""), actionForm, object : ActionCallback {
                override fun onSuccess(actionFormHandler: ActionFormHandler, actionForm: ActionForm) = callbacks.success()

                override fun onError(event: ActionEvent) {
                    // Events other than Failure report a null code and message.
                    val failure = event as? ActionEvent.Failure
                    callbacks.failure(failure?.code, failure?.message)
                }
            })
        } catch (e: Exception) {
            callbacks.failure(null, e.message)
        }
    }
}
