/*
 * Uses a FragmentActivity to open three host widgets: DeleteDialog, which reports confirm and
 * cancel to a listener; CustomContentDialog, built from a config with no confirm text; and
 * CommRetryView, which turns an exception into a message and offers a retry callback. The dialogs'
 * views are found through the activity's own findViewById, so they sit in the activity's view
 * hierarchy.
 */
package com.briretia.paylater.widget

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.briretia.commonbiz.R
import com.briretia.commonbiz.widget.CustomContentDialog
import com.briretia.paylater.moudle.me.message.dialog.DeleteDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.net.SocketException

/** The host's dialogs open over the screen with their texts and their buttons act; the retry view shows an error. */
@RunWith(RobolectricTestRunner::class)
class HostWidgetsTest {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private fun text(id: Int) = activity.findViewById<TextView>(id)

    @Test
    fun deleteDialogReportsEachButtonAndAnOutsideTapCancelsAndCloses() {
        val events = mutableListOf<String>()
        val dialog = DeleteDialog(activity, "Delete", "Cancel")
        dialog.setListener(object : DeleteDialog.DeleteDialogListener {
            override fun onConfirm() { events += "confirm" }
            override fun onCancel() { events += "cancel" }
        })
        dialog.show(activity)
        assertEquals("Delete", text(R.id.delete).text.toString())
        text(R.id.delete).performClick()
        // The confirm tap reports confirm but leaves the dialog showing.
        assertTrue(dialog.isShow)
        // A click on the dialog itself acts as the outside tap: it reports cancel and hides the
        // dialog.
        dialog.performClick()
        assertEquals(listOf("confirm", "cancel"), events)
        assertFalse(dialog.isShow)
    }

    @Test
    fun customContentDialogWithoutConfirmTextOffersOnlyCancel() {
        var cancelled = false
        CustomContentDialog.show(activity, CustomContentDialog.Companion.CustomContentConfig(
            "Unlink card?", null, "Close", { cancelled = true }, " ", null, R.layout.dialog_delete_message))
        assertEquals("Unlink card?", text(R.id.tvTitle).text.toString())
        assertEquals(View.GONE, text(R.id.tvConfirm).visibility)
        assertEquals(1, activity.findViewById<FrameLayout>(R.id.ff_content).childCount)
        text(R.id.tvCancel).performClick()
        assertTrue(cancelled)
        // After cancel, the dialog's views are gone from the activity.
        assertNull(activity.findViewById<View>(R.id.tvTitle))
    }

    @Test
    fun retryViewShowsTheNetworkErrorAndRetries() {
        val view = CommRetryView(activity, null)
        var retried = 0
        view.setRetry { retried++ }
        // A SocketException shows the no-internet string and makes the view visible.
        view.showError(SocketException())
        assertEquals(activity.getString(R.string.no_internet_toast), view.findViewById<TextView>(R.id.tv_content).text.toString())
        assertEquals(View.VISIBLE, view.visibility)
        view.findViewById<View>(R.id.retry).performClick()
        assertEquals(1, retried)
        // A null error hides the view again.
        view.showError(null)
        assertEquals(View.GONE, view.visibility)
    }
}
