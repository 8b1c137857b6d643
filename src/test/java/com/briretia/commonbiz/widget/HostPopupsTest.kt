/*
 * Exercises the host's campaign popup, picker dialog, permission disclosure dialog and biometrics
 * bottom sheet on one Robolectric AppCompatActivity. A sender on AnalyticsTracker copies each
 * event's action into a list, so the tests check both the screens and the logged actions. Popups
 * are shown through XPopup and their views are found by id on the activity. Touches are made-up
 * MotionEvents at x 10 with a chosen y.
 */
package com.briretia.commonbiz.widget

import android.os.Looper
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.briretia.commonbiz.R
import com.briretia.commonbiz.network.ButtonAction
import com.briretia.commonbiz.network.ButtonImage
import com.briretia.commonbiz.network.CampaignPopup
import com.briretia.commonbiz.network.CampaignPopupButton
import com.briretia.core.analytics.AnalyticsTracker
import com.briretia.core.view.timepickerview.WheelView
import com.briretia.paylater.moudle.biometrics.BiometricsEnableBottomDialog
import com.lxj.xpopup.XPopup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import picker.PickerAdapter
import proto.ActionOuterClass.Action

/** The host's popups and sheets open with their content, and their buttons do what the code says. */
@RunWith(RobolectricTestRunner::class)
class HostPopupsTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val actions = mutableListOf<Action>()

    init {
        // JUnit makes a new instance for each test, so each test starts with an empty actions list
        // and its own sender.
        AnalyticsTracker.setSender { events -> actions += events.map { it.action } }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun touch(view: View, action: Int, y: Float) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10f, y, 0))
    }

    /** The image Glide was asked to load into the view. */
    private fun requested(view: ImageView) = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag).toString()

    @Test
    fun campaignPopupShowsPressedImageLinksOutAndLogsEachWayOut() {
        val opened = mutableListOf<String>()
        val campaign = CampaignPopup(
            "Payday", "C1", "https://cdn.invalid/payday.png", listOf(
                CampaignPopupButton(ButtonAction("LINK", "app://deals"), ButtonImage("https://cdn.invalid/on.png", "https://cdn.invalid/off.png")),
                CampaignPopupButton(ButtonAction("CLOSE"), ButtonImage("https://cdn.invalid/on2.png", "https://cdn.invalid/off2.png"))
            )
        )
        val popup = CampaignPopupView(activity, campaign) { opened += it }
        XPopup.Builder(activity).asCustom(popup).show()
        val button = activity.findViewById<ImageView>(R.id.ivBtn1)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ivBtn2).visibility)
        // Not pressed, the button asks for the second URL of its ButtonImage.
        assertTrue(requested(button).contains("off.png"))
        // Pressed: the pressed image; let go outside the button: the normal one again.
        touch(button, MotionEvent.ACTION_DOWN, 5f)
        assertTrue(requested(button).contains("on.png"))
        // This up lands outside the button, so it is no click: opened holds a single link after
        // performClick below.
        touch(button, MotionEvent.ACTION_UP, 5000f)
        assertTrue(requested(button).contains("off.png"))

        button.performClick()
        // A LINK action hands its target to the callback and dismisses the popup, logging display
        // then confirm.
        assertEquals(listOf("app://deals"), opened)
        assertFalse(popup.isShow)
        assertEquals(listOf(Action.CampaignDialogDisplay, Action.CampaignDialogConfirm), actions)

        // With one button the whole image acts; the close button counts as a cancel.
        actions.clear()
        // The same campaign, keeping only its first button.
        val single = CampaignPopupView(activity, campaign.copy(buttons = campaign.buttons!!.take(1))) { opened += it }
        XPopup.Builder(activity).asCustom(single).show()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ivBtn2).visibility)
        activity.findViewById<View>(R.id.ivClose).performClick()
        assertEquals(listOf(Action.CampaignDialogDisplay, Action.CampaignDialogCancel), actions)
        // Closing runs no link callback, so opened still has only the earlier link.
        assertEquals(1, opened.size)
    }

    @Test
    fun pickerReportsTheItemTheWheelStopsAtAndARootTapCloses() {
        val items = listOf("Daily", "Weekly", "Monthly")
        val dialog = CommonPickerDialog<String>(activity)
        dialog.setAdapter(object : PickerAdapter<String> {
            override fun getItemsCount() = items.size
            override fun getItem(index: Int) = items[index]
        })
        val picked = mutableListOf<String?>()
        dialog.setSelectListener(object : CommonPickerDialog.PickerSelectListener<String> {
            override fun onSelect(index: Int, item: String?) { picked += item }
        })
        XPopup.Builder(activity).asCustom(dialog).show()
        // Idling lets the dialog lay out first, so the wheel has its height when row is worked
        // out.
        idle()
        val wheel = activity.findViewById<WheelView>(R.id.picker)
        // One row is taken as a fifth of the wheel's height. From the first item, a two-row drag
        // lands on index 2, Monthly. The second drag of three rows would reach index 5, past the
        // end, so the wheel stays on Monthly and reports it again.
        val row = wheel.height / 5f
        // Turned up by two rows, and then past the end: no loop, so it stops at the last item.
        touch(wheel, MotionEvent.ACTION_DOWN, 150f)
        touch(wheel, MotionEvent.ACTION_MOVE, 150f - 2 * row)
        touch(wheel, MotionEvent.ACTION_UP, 150f - 2 * row)
        touch(wheel, MotionEvent.ACTION_DOWN, 150f)
        touch(wheel, MotionEvent.ACTION_UP, 150f - 3 * row)
        assertEquals(listOf("Monthly", "Monthly"), picked)

        // A tap on the dialog's root view dismisses it.
        activity.findViewById<View>(R.id.dialog_root_view).performClick()
        assertFalse(dialog.isShow)
    }

    @Test
    fun permissionDisclosureButtonsRunTheirCallbackAndClose() {
        val calls = mutableListOf<String>()
        val dialog = PermissionDisclosureDialog.create(activity).show({ calls += "allow" }, { calls += "deny" })
        val policy = activity.findViewById<TextView>(R.id.tv_policy)
        assertTrue(policy.text.endsWith(activity.getString(R.string.permission_privacy_policy)))
        // The policy link is the privacy policy's.
        (policy.text as Spanned).getSpans(0, policy.text.length, ClickableSpan::class.java).single().onClick(policy)
        assertEquals(listOf(Action.PrivacyPolicyClick), actions)
        // Back does not close it; a button does.
        dialog.dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK))
        assertTrue(dialog.isShow)
        activity.findViewById<View>(R.id.tv_deny).performClick()
        assertFalse(dialog.isShow)
        // No deny callback this time; calls ends as deny then allow, so neither button ran the
        // other one's callback.
        PermissionDisclosureDialog.create(activity).show({ calls += "allow" }, null)
        activity.findViewById<View>(R.id.tv_allow).performClick()
        assertEquals(listOf("deny", "allow"), calls)
    }

    @Test
    fun biometricsSheetOpensOnceAndOnlyConfirmSendsTheResult() {
        val fm = activity.supportFragmentManager
        val results = mutableListOf<Boolean>()
        fm.setFragmentResultListener("BiometricsEnableBottomDialog", activity) { _, b -> results += b.getBoolean("BiometricsEnableConfirmed") }
        BiometricsEnableBottomDialog.show(fm)
        idle()
        // A second show while the sheet is open adds no fragment.
        BiometricsEnableBottomDialog.show(fm)
        idle()
        assertEquals(1, fm.fragments.size)
        // Cancel closes the sheet without sending a result, as results ends up holding only the
        // confirm's true.
        fm.fragments[0].requireView().findViewById<View>(R.id.bt_cancel).performClick()
        idle()
        assertTrue(fm.fragments.isEmpty())
        BiometricsEnableBottomDialog.show(fm)
        idle()
        fm.fragments[0].requireView().findViewById<View>(R.id.bt_confirm).performClick()
        idle()
        assertEquals(listOf(true), results)
        // After confirm, the sheet's fragment is gone as well.
        assertNull(fm.findFragmentByTag("BiometricsEnableBottomDialog"))
    }
}
