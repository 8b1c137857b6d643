package com.briretia.payment.v1.paymentMethod.ui

import android.app.Activity
import com.briretia.commonbiz.R
import com.briretia.commonbiz.network.PaymentAsset
import com.briretia.payment.v1.PaymentScreens
import h5.ActionEvent
import h5.RedirectRequest
import k5.ActionFormHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.hostapi.PaymentArea

/** A held bank account and card, each on its screen, deleted at the host API; the screens show the code's results. */
@RunWith(RobolectricTestRunner::class)
class ManagePaymentMethodTest {
    @Before
    fun setUp() {
        ActionFormHandler.executed.clear()
        ActionFormHandler.answer = ActionFormHandler.unpaid
    }

    private fun ids() = PaymentScreens.methods().usedPaymentMethods!!.map { it.paymentMethodId }

    private fun <T : Activity> open(path: String, asset: PaymentAsset): T =
        PaymentScreens.open(PaymentScreens.build(path).withSerializable("payment_asset", asset))

    /** Taps the screen's action and waits until it shows a toast or closes; the toast, if one was shown. */
    private fun delete(screen: Activity): String? {
        ShadowToast.reset()
        screen.findViewById<android.view.View>(R.id.tv_action).performClick()
        PaymentScreens.idle(20_000) { ShadowToast.getTextOfLatestToast() != null || screen.isFinishing }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun aCardGoesAtOnceAndABankAccountOnceTheGatewayCompletedItsUnlink() {
        PaymentScreens.login()
        val (account, _, card) = PaymentScreens.methods().usedPaymentMethods!!
        val cardScreen = open<ManageBankCardActivity>("/paymentV1/operate_card", card)
        assertEquals(listOf("5454", "Valid thru", ":11-2028", "Remove"), PaymentScreens.texts(cardScreen.findViewById(android.R.id.content)))
        assertEquals("Payment method removed", delete(cardScreen))
        assertTrue(cardScreen.isFinishing)
        assertEquals(listOf("BA-101", "CARD-201"), ids())

        val accountScreen = open<ManageBankAccountActivity>("/paymentV1/operate_bank_account", account)
        assertEquals(listOf("Maybank", "**** 4321", "End date: 31-01-2030", "Unlink"),
            PaymentScreens.texts(accountScreen.findViewById(android.R.id.content)))
        // The app hands the gateway the bank's page from the action form with the app's EDDA key; the gateway answers
        // unpaid, so the unlink failed at the bank and the account stays.
        assertEquals("Bank account ****4321 could not be unlinked", delete(accountScreen))
        assertTrue(accountScreen.isFinishing)
        val request = ActionFormHandler.executed.single().request as RedirectRequest
        assertEquals("edda-test-key", request.key)
        assertTrue(request.redirectUrl!!.contains("/edda/unlink?ref=DEL-BA-101-"))
        assertEquals(listOf("BA-101", "CARD-201"), ids())

        // Once the gateway completes the bank's page the screen closes and the account is gone.
        ActionFormHandler.answer = { action, _ -> ActionEvent.Success(action) }
        assertNull(delete(open<ManageBankAccountActivity>("/paymentV1/operate_bank_account", account)))
        assertEquals(listOf("CARD-201"), ids())
    }

    @Test
    fun aFailedCardDeleteShowsTheFailureText() {
        PaymentScreens.login("+639171234567", "246801")
        val (_, card) = PaymentScreens.methods().usedPaymentMethods!!
        PaymentArea.failDelete("CARD-203", "This card pays an order in progress")
        val cardScreen = open<ManageBankCardActivity>("/paymentV1/operate_card", card)
        assertEquals("This card pays an order in progress", delete(cardScreen))
        assertFalse(cardScreen.isFinishing)
        assertEquals(listOf("BA-102", "CARD-203"), ids())
    }
}
