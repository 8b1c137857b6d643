/*
 * Hosts DefaultWebFragment with extras asking for a close button and a page title, then checks the
 * title view. Back is pressed twice. The first dialog's positive button leaves the activity
 * running. The second dialog's negative button finishes it once the main looper has idled, so the
 * negative button is the way out.
 */
package com.briretia.payment.v1.sdk

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.briretia.payment.channel.R
import com.briretia.payment.channel.base.FragmentArgs
import com.briretia.payment.channel.base.WebConfig
import com.briretia.payment.channel.impl.DefaultWebFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The app sets the payment SDK up at its start: a channel page shows the host's title and asks before leaving. */
@RunWith(RobolectricTestRunner::class)
class SdkImplProviderTest {
    @Test
    fun pageShowsTheHostsTitleAndLeavesOnlyThroughTheLeaveButton() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = DefaultWebFragment().apply {
            arguments = bundleOf(
                FragmentArgs.KEY_CHANNEL to "RAZER",
                FragmentArgs.KEY_EXTRAS to bundleOf("extra_show_close_button" to true, "extra_page_title" to "Unlink bank account"),
                FragmentArgs.KEY_WEB_CONFIG to WebConfig("https://bank.example/pay", "GET")
            )
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // The title view shows the "extra_page_title" extra.
        assertEquals("Unlink bank account", fragment.requireView().findViewById<TextView>(R.id.title).text.toString())

        fragment.onBackPressed()
        // onBackPressed shows an AlertDialog instead of finishing; ShadowDialog returns the latest
        // one shown.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Leave online banking?", shadowOf(dialog).title.toString())
        // The positive button only closes the dialog, so the page stays.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertFalse(activity.isFinishing)

        fragment.onBackPressed()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Idling lets work queued by the negative button's click run before isFinishing is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }
}
