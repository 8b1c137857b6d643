/*
 * Opens the payment method type screen through ARouter with the logged-in user's payment methods
 * and route extras, then checks the texts it lists and what tapping a row does. The
 * PaymentRouteService registered in setUp records each routed type with its extras and reports
 * arrival at once; tearDown registers null so it does not reach other tests. The list fills after
 * loading, so tests wait with PaymentScreens.idle until the announcement's "Got it" shows. The
 * tall screen qualifier lets the RecyclerView lay out every row, because
 * findViewHolderForAdapterPosition returns null for rows that are not laid out.
 */
package com.briretia.payment.v1.ui

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.briretia.commonbiz.R
import com.briretia.paylater.moudle.main.ui.MainActivity
import com.briretia.paylater.moudle.paymentService.PaymentRouteService
import com.briretia.paylater.moudle.paymentService.PaymentRouteServiceHolder
import com.briretia.payment.v1.PaymentScreens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The method-type screen lists the server's types for the payment, and a pick goes where the screen sends it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1000dp")
class MultiPaymentMethodTypeActivityTest {
    /**
     * Each routed payment method type with its extras, in call order.
     */
    private val routed = mutableListOf<Pair<String, Bundle>>()

    @Before
    fun setUp() {
        PaymentScreens.login()
        PaymentRouteServiceHolder.register(object : PaymentRouteService {
            override fun route(paymentMethodType: String, extras: Bundle, callback: NavigationCallback) {
                routed += paymentMethodType to extras
                // Arrival is reported at once, so the screen sees a finished navigation.
                callback.onArrival(Postcard())
            }
        })
    }

    @After
    fun tearDown() = PaymentRouteServiceHolder.register(null)

    /**
     * Only the entry point varies between tests; the tests expect "PLACE_ORDER_PAGE" to start the
     * counter flow and "HOME" to start nothing.
     */
    private fun open(entryPoint: String): MultiPaymentMethodTypeActivity = PaymentScreens.open(
        PaymentScreens.build("/paymentV1/multi_payment_method_type").withSerializable("PAYMENT_METHOD_LIST", PaymentScreens.methods())
            .withBoolean("needIgnoreNotAssets", true).withString("scenario", "PAYMENT").withString("entry_point", entryPoint).withString("PaymentId", "PAY-7")
            .withString("destination", "/path/main").withString("multi_payment_method_type_title", "Pay with")
    )

    private fun rows(screen: MultiPaymentMethodTypeActivity) = screen.findViewById<RecyclerView>(R.id.rv_payment_methods)

    @Test
    fun listsTheServersTypesUnderItsAnnouncementAndRoutesAPickedCard() {
        val screen = open("PLACE_ORDER_PAGE")
        val list = rows(screen)
        // Waits up to the default 10 s until the announcement's button text is shown.
        PaymentScreens.idle { PaymentScreens.texts(list).contains("Got it") }
        assertEquals("Pay with", PaymentScreens.texts(screen.dataBinding.toolbar).single())
        // PaymentScreens.texts lists only shown, non-empty TextViews in view order: the
        // announcement first, then one text per type row, then the "Next" button.
        assertEquals(listOf("Online banking is under maintenance", "Pay by card or at a counter meanwhile.", "Got it",
            "Pay over the counter", "Debit card", "Bank account", "Online banking", "Next"), PaymentScreens.texts(list))

        // The announcement's button dismisses it; the unusable online banking row does nothing.
        list.findViewById<android.view.View>(R.id.tv_announcement_button).performClick()
        // Dismissing the announcement shifts the rows, so position 1 becomes the debit card row
        // and position 3 the online banking row.
        PaymentScreens.idle { !PaymentScreens.texts(list).contains("Got it") }
        // The online banking row is unusable, so the tap routes nothing and the screen stays open.
        list.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        assertFalse(screen.isFinishing)

        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // single() also proves the online banking tap routed nothing.
        assertEquals("USER_CARD", routed.single().first)
        assertEquals("PAY-7", routed.single().second.getString("PaymentId"))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun counterPaymentFromTheOrderPageStartsTheFlowAndOpensItsDestination() {
        val screen = open("PLACE_ORDER_PAGE")
        PaymentScreens.idle { PaymentScreens.texts(rows(screen)).contains("Got it") }
        // With the announcement still at position 0, position 1 is the counter payment row.
        rows(screen).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        PaymentScreens.idle { screen.isFinishing }
        assertTrue(screen.isFinishing)
        // The screen starts MainActivity itself, for the "/path/main" destination it was given, so
        // the next started activity is read from its own shadow.
        assertEquals(MainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)

        // From an entry point the screen does not know, the pick starts nothing.
        val other = open("HOME")
        PaymentScreens.idle { PaymentScreens.texts(rows(other)).contains("Got it") }
        rows(other).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // No route is recorded and nothing is started, so the screen stays open.
        assertFalse(other.isFinishing)
    }
}
