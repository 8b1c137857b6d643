package com.briretia.payment.v1.paymentMethod.ui

import android.app.Activity
import com.briretia.commonbiz.R
import com.briretia.commonbiz.network.PaymentAsset
import com.briretia.payment.v1.PaymentScreens
import k5.ActionFormHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
    }

    private fun ids() = PaymentScreens.methods().usedPaymentMethods!!.map { it.paymentMethodId }

    private fun <T : Activity> open(path: String, asset: PaymentAsset): T =
        PaymentScreens.open(PaymentScreens.build(path).withSerializable("payment_asset", asset))

    /** Taps the screen's action and waits until its toast is shown. */
    private fun delete(screen: Activity): String? {
        ShadowToast.reset()
        screen.findViewById<android.view.View>(R.id.tv_action).performClick()
        PaymentScreens.idle(20_000) { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun aCardGoesAtOnceAndABankAccountOnceItsUnlinkEnds() {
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
        // The bank's unlink runs through the payment SDK (which answers unpaid here); the screen then waits for the result.
        assertEquals("Bank account ****4321 unlinked", delete(accountScreen))
        assertEquals("edda-test-key", ActionFormHandler.executed.single().request.toString().substringAfter("key=").substringBefore(","))
        assertTrue(accountScreen.isFinishing)
        assertEquals(listOf("CARD-201"), ids())
    }

    @Test
    fun failedDeletesShowTheFailureText() {
        PaymentScreens.login("+639171234567", "246801")
        val (account, card) = PaymentScreens.methods().usedPaymentMethods!!
        PaymentArea.failDelete("CARD-203", "This card pays an order in progress")
        val cardScreen = open<ManageBankCardActivity>("/paymentV1/operate_card", card)
        assertEquals("This card pays an order in progress", delete(cardScreen))
        assertFalse(cardScreen.isFinishing)

        PaymentArea.failDelete("BA-102", "The bank refused")
        val accountScreen = open<ManageBankAccountActivity>("/paymentV1/operate_bank_account", account)
        assertEquals("Bank account ****8765 could not be unlinked", delete(accountScreen))
        assertTrue(accountScreen.isFinishing)
        assertEquals(listOf("BA-102", "CARD-203"), ids())
    }
}
