package com.briretia.commonbiz.mvvm.base

import androidx.core.os.bundleOf
import com.briretia.commonbiz.mvvm.base.ProcessStep.Companion.nextStarted
import com.briretia.commonbiz.mvvm.base.ProcessStep.Companion.open
import com.briretia.core.bridge.bean.Page
import com.briretia.core.bridge.bean.RouterType
import com.briretia.paylater.moudle.deals.DealsActivity
import com.briretia.paylater.moudle.kyc.ocr.iqa.OcrWithIqaActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A flow screen's step: its data handed on, then the flow's next page, then its destination (ARouter's context is the JVM's first app: one test). */
@RunWith(RobolectricTestRunner::class)
class ProcessFlowTest {
    @Suppress("DEPRECATION")
    @Test
    fun aSubmittedStepOpensTheFlowsNextPageAndTheLastItsDestination() {
        val second = Page("/path/OcrWithIqaActivity", RouterType.Native)
        startNavigation(listOf(Page("/path/KycLandingPageActivity", RouterType.Native), second), "/path/DealsActivity", bundleOf("flow_type" to "ID card"))
        val step = open(nextStarted()!!)
        assertEquals("ID card", step.viewModel.flowType)

        step.viewModel.bundle!!.putString("kyc_destination", "/path/main")
        step.submitSuccess()
        val next = nextStarted()!!
        assertEquals(OcrWithIqaActivity::class.java.name, next.component!!.className)
        assertEquals(listOf(second), next.getParcelableArrayListExtra<Page>("stack"))
        assertEquals(arrayListOf(2, 1), next.getIntegerArrayListExtra("inProgress"))
        assertTrue(step.isFinishing)

        // The next step has the data the first handed on; with no page left the flow goes on to its destination.
        val last = open(next)
        assertEquals("/path/main", last.viewModel.kycDestination)
        last.submitSuccess()
        assertEquals(DealsActivity::class.java.name, nextStarted()!!.component!!.className)
        assertTrue(last.isFinishing)
    }
}
