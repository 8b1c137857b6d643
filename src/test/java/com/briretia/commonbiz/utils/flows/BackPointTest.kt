package com.briretia.commonbiz.utils.flows

import android.content.Intent
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.briretia.core.bridge.bean.RouterType
import com.briretia.paylater.moudle.main.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The flow's back points: a flow started from the back point in force, its placeholder screen closing when the flow comes back or can't start. */
@RunWith(RobolectricTestRunner::class)
class BackPointTest {
    class PlaceholderActivity : BaseBackPointActivity() {
        override fun getBackPointKey() = KEY
    }

    @Suppress("DEPRECATION")
    @Test
    fun backPointStartsTheFlowAndClosesWhenItComesBack() {
        val top = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val start = StartIntent("/path/main", RouterType.Native, bundleOf("passingOnExtraData" to "id-1"))
        assertFalse(BackPointMKManager.tryStart(top, start).first)

        // With a back point in force, the flow starts from its screen, which opens the flow's first page.
        BackPointMKManager.put(KEY)
        val (started, key) = BackPointMKManager.tryStart(top, start)
        assertTrue(started)
        assertEquals("kyc", key.toString())
        val placeholderIntent = shadowOf(top).nextStartedActivity
        val carried = placeholderIntent.getParcelableExtra<StartIntent>("START_INTENT")!!
        assertEquals("/path/main", carried.path)

        val placeholder = Robolectric.buildActivity(PlaceholderActivity::class.java,
            Intent(top, PlaceholderActivity::class.java).putExtras(placeholderIntent)).setup()
        val first = shadowOf(placeholder.get()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, first.component!!.className)
        assertEquals("id-1", first.getStringExtra("passingOnExtraData"))
        assertFalse(placeholder.get().isFinishing)
        // The flow came back: the placeholder closes and its back point goes with it.
        placeholder.pause().resume()
        assertTrue(placeholder.get().isFinishing)
        placeholder.destroy()
        assertNull(BackPointMKManager.currentBackPoint())

        // A flow whose first page can't be opened closes the placeholder at once.
        val lost = StartIntent("/path/nowhere", RouterType.Native, bundleOf())
        val failed = Robolectric.buildActivity(PlaceholderActivity::class.java,
            Intent(top, PlaceholderActivity::class.java).putExtra("START_INTENT", lost)).setup().get()
        assertTrue(failed.isFinishing)
    }

    companion object {
        val KEY = BackPointMKManager.BackPointKey("kyc", "/path/main")
    }
}
