/*
 * Checks back presses in a two-page native flow, opening a ProcessStep screen from each started
 * intent. On the first page, back starts nothing and the screen finishes. Once the first page
 * submits, back on the second page starts the first page's activity again and finishes the second.
 */
package com.briretia.commonbiz.mvvm.base

import androidx.core.os.bundleOf
import com.briretia.commonbiz.mvvm.base.ProcessStep.Companion.nextStarted
import com.briretia.commonbiz.mvvm.base.ProcessStep.Companion.open
import com.briretia.core.bridge.bean.Page
import com.briretia.core.bridge.bean.RouterType
import com.briretia.paylater.moudle.kyc.landingpage.KycLandingPageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Back within a flow: a later step reopens the page before it, the first page leaves the flow as a screen does. */
@RunWith(RobolectricTestRunner::class)
class ProcessBackTest {
    @Suppress("DEPRECATION")
    @Test
    fun backFromALaterStepReopensThePreviousPage() {
        val pages = listOf(Page("/path/KycLandingPageActivity", RouterType.Native), Page("/path/OcrWithIqaActivity", RouterType.Native))
        // nextStarted() takes each started intent off the queue, so assertNull below sees only
        // what back started.
        startNavigation(pages, "/path/DealsActivity", bundleOf())
        val first = open(nextStarted()!!)
        first.onBackPressed()
        assertNull(nextStarted())
        assertTrue(first.isFinishing)

        startNavigation(pages, "/path/DealsActivity", bundleOf())
        open(nextStarted()!!).submitSuccess()
        val second = open(nextStarted()!!)
        second.onBackPressed()
        val previous = nextStarted()!!
        assertEquals(KycLandingPageActivity::class.java.name, previous.component!!.className)
        // The reopened page gets both pages again, reversed, and progress [2, 0], not the [2, 1]
        // that a submitted first step hands to the second page.
        assertEquals(pages.reversed(), previous.getParcelableArrayListExtra<Page>("stack"))
        assertEquals(arrayListOf(2, 0), previous.getIntegerArrayListExtra("inProgress"))
        assertTrue(second.isFinishing)
    }
}
