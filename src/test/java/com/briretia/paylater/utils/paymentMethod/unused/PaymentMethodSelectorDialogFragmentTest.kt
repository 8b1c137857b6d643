/*
 * Shows PaymentMethodSelectorDialogFragment in a plain activity and listens for the payment_method
 * fragment result on the activity's FragmentManager. The test taps the second of the two method
 * entries and checks two things: the result carries EDDA under payment_method_type, and the sheet
 * was removed.
 */
package com.briretia.paylater.utils.paymentMethod.unused

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The payment method sheet returns the picked method as the "payment_method" result and closes. */
@RunWith(RobolectricTestRunner::class)
class PaymentMethodSelectorDialogFragmentTest {
    @Test
    fun pickedBankAccountIsReturned() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var picked: String? = null
        // The listener is bound to the activity's lifecycle and delivers only while it is at least
        // STARTED, which setup() ensures.
        activity.supportFragmentManager.setFragmentResultListener("payment_method", activity) { _, result ->
            picked = result.getString("payment_method_type")
        }
        val sheet = PaymentMethodSelectorDialogFragment()
        sheet.show(activity.supportFragmentManager, "selector")
        shadowOf(Looper.getMainLooper()).idle()

        val container = sheet.requireView().findViewById<android.widget.LinearLayout>(com.briretia.commonbiz.R.id.method_container)
        // The sheet builds exactly two entries; index 1 is the one whose result is EDDA.
        assertEquals(2, container.childCount)
        container.getChildAt(1).performClick()
        // Idling runs both the result delivery and the dismissal, so isAdded is false afterwards.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("EDDA", picked)
        assertFalse(sheet.isAdded)
    }
}
