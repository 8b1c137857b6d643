/*
 * Passes action forms for several channels to PaymentLink.handleActionForm and checks, through
 * ActionFormHandler's record, which SDK request each form became and what reached the success and
 * failure callbacks. PageActivity is the page the handler asks for channel data and card data. The
 * callbacks turn every outcome into a string in results, so one list comparison checks both order
 * and content. ActionFormHandler's executed list and answer are reached through the type rather
 * than an instance, so setUp resets both before each test.
 */
package com.briretia.payment.v1.link

import android.app.Activity
import android.os.Bundle
import com.briretia.commonbiz.network.ActionForm
import com.briretia.commonbiz.network.AdditionalInfo
import com.briretia.commonbiz.network.RedirectInfo
import com.briretia.core.bridge.CoreBridge
import com.briretia.payment.channel.module.PaymentAction
import com.briretia.payment.v1.link.form.CardData
import h5.ActionEvent
import h5.ClientSecretRequest
import h5.PaymentTokenRequest
import h5.RedirectRequest
import k5.ActionFormHandler
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import paymentform.BankAccountPageCallback

/** Action forms reach their channel's handler, which hands the payment SDK the request built from the form. */
@RunWith(RobolectricTestRunner::class)
class PaymentLinkTest {
    /**
     * Implements BankAccountPageCallback so the handler can read channel data and card data from
     * the activity it is given; channelData returns only the channel name, which the first test
     * finds again in executed.data.
     */
    class PageActivity : Activity(), BankAccountPageCallback {
        /**
         * Stays null unless a test sets it, so in the failure test the token form runs without
         * card data.
         */
        var card: CardData? = null
        override fun channelData(channel: String) = Bundle().apply { putString("channel", channel) }
        override fun cardData() = card
    }

    private lateinit var activity: PageActivity
    private val results = mutableListOf<String>()
    /**
     * A failure is recorded as code and message joined by a space; Kotlin's string template writes
     * a null code or message as "null".
     */
    private val callbacks = PaymentLinkCallbacks(success = { results += "success" }, failure = { code, msg -> results += "$code $msg" })

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(PageActivity::class.java).setup().get()
        // Clearing the record and restoring the unpaid answer keeps one test's requests and
        // answers out of the next.
        ActionFormHandler.executed.clear()
        ActionFormHandler.answer = ActionFormHandler.unpaid
    }

    @Test
    fun fpxFormGoesToTheSdkAsAPostAndTheUnpaidAnswerIsAFailure() {
        val form = ActionForm("RAZER", "RedirectUrl", RedirectInfo("https://fpx.example/pay"), mapOf("amount" to "10"))
        PaymentLink.handleActionForm(activity, form, callbacks)

        val executed = ActionFormHandler.executed.single()
        // The redirect form becomes a request with the form's URL and fields, method "Post" and a
        // null customer id.
        assertEquals(RedirectRequest("razer-test-key", null, "https://fpx.example/pay", mapOf("amount" to "10"), "Post"), executed.request)
        assertEquals("RAZER", executed.data!!.getString("channel"))
        // The unpaid answer reaches the failure callback as code "UNPAID" with message "no payment
        // gateway".
        assertEquals(listOf("UNPAID no payment gateway"), results)
    }

    @Test
    fun cardTokenRequestsAndTheFormTheyReturn() {
        // Every action is answered with success carrying "pm_1" as its result.
        ActionFormHandler.answer = { action, _ -> ActionEvent.Success(action, "pm_1") }
        activity.card = CardData("4242424242424242", "A B", "27", "3", "123")
        val ccpp = ActionForm("CCPP", "GetPaymentToken", additionalInfo = AdditionalInfo(mapOf("keep" to "1")))
        PaymentLink.handleActionForm(activity, ccpp, callbacks)
        assertEquals(PaymentTokenRequest("4242424242424242", "A B", "27", "3", "123"), ActionFormHandler.executed[0].request)
        // The handler writes into the form's own additionalData: "keep" stays, paymentMethodId
        // comes from the answer, the holder name is copied, and the card's year "27" becomes
        // "2027" while month "3" stays "3".
        assertEquals(mapOf("keep" to "1", "paymentMethodId" to "pm_1", "expMonth" to "3", "expYear" to "2027", "paymentHoldName" to "A B"),
            ccpp.additionalInfo!!.additionalData)

        // A form with a client secret in exchangeData becomes a ClientSecretRequest holding that
        // secret.
        val stripe = ActionForm("STRIPE", "ThreeDs", exchangeData = mapOf("clientSecret" to "cs_1"))
        PaymentLink.handleActionForm(activity, stripe, callbacks)
        assertEquals(ClientSecretRequest("cs_1"), ActionFormHandler.executed[1].request)
        assertEquals(listOf("success", "success"), results)
    }

    @Test
    fun badFormsFailWithTheHandlersErrors() {
        PaymentLink.handleActionForm(activity, ActionForm("CCPP", "StartPayment"), callbacks)
        PaymentLink.handleActionForm(activity, ActionForm("EDDA", "RedirectUrl"), callbacks)
        PaymentLink.handleActionForm(activity, ActionForm("STRIPE", "GetPaymentToken"), callbacks)
        // Each bad form reaches the failure callback with a null code, shown as "null", and the
        // handler's message.
        assertEquals(listOf(
            "null ccpp action[StartPayment] not supported",
            "null edda hand redirect url, args not match",
            "null card data is not match!!"
        ), results)
        // No bad form reaches the SDK.
        assertEquals(0, ActionFormHandler.executed.size)
    }

    @Test
    fun savingRedirectCancelledByTheUserIsAFailure() {
        // The customer id is stored in CoreBridge settings under the form's channel name; the
        // request below carries "cust-1".
        CoreBridge.getInstance().settings.putString("SAVINGS_CUSTOMER", "cust-1")
        // The answer is a success, but its payload holds an error_description, which the assertion
        // below expects to be reported as a failure.
        ActionFormHandler.answer = { action, _ -> ActionEvent.Success(action, mapOf("error_description" to "user canceled")) }
        PaymentLink.handleActionForm(activity, ActionForm("SAVINGS_CUSTOMER", "RedirectUrl", RedirectInfo("https://saving.example")), callbacks)
        // A form without fields gives an empty map, and this request uses "GET".
        assertEquals(RedirectRequest(null, "cust-1", "https://saving.example", emptyMap(), "GET"), ActionFormHandler.executed.single().request)
        // The failure callback gets a null code and a null message.
        assertEquals(listOf("null null"), results)
    }
}
