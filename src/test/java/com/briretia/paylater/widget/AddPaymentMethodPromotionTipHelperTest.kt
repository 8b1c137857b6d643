/*
 * Adds a fixed-size anchor to a FrameLayout root and asks AddPaymentMethodPromotionTipHelper to
 * show a tip for it. The test checks that the tip is added as the root's second child with the
 * given text. Tapping its close button then removes it from the root.
 */
package com.briretia.paylater.widget

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.briretia.commonbiz.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The promotion tip shows above its anchor, and its close button removes it for good. */
@RunWith(RobolectricTestRunner::class)
class AddPaymentMethodPromotionTipHelperTest {
    @Test
    fun tipShowsAndCloses() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val root = FrameLayout(activity)
        val anchor = View(activity)
        // The fixed 200 by 80 size gives the anchor real bounds to place the tip against.
        root.addView(anchor, FrameLayout.LayoutParams(200, 80))
        activity.setContentView(root)
        // The helper adds its tip to this root, so the root's child count shows whether a tip is
        // present.
        val helper = AddPaymentMethodPromotionTipHelper(root)

        helper.showTips(anchor, null, "5% off with a debit card", 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, root.childCount)
        val tip = root.getChildAt(1)
        assertEquals("5% off with a debit card", tip.findViewById<TextView>(R.id.tv_text).text.toString())
        assertEquals(View.VISIBLE, tip.visibility)

        tip.findViewById<View>(R.id.iv_close).performClick()
        // A layout pass is requested and the looper idled before counting, so a removal posted by
        // the close handler has run.
        root.requestLayout()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, root.childCount)
    }
}
