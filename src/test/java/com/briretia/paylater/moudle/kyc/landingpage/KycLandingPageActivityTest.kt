/*
 * Checks that the KYC landing activity, opened as a navigation flow's first page, takes its title
 * from the flow's OCR module and labels its button for an ID photo upload. Clicking the button
 * should start the OCR activity, finish the landing screen without leaving a dialog showing, and
 * log a button-click analytics event. The analytics sender is swapped for a list collector first,
 * so every event sent during the test can be inspected. `startNavigation` has to run before the
 * activity is built, because the intent it starts is what carries the modules.
 */
package com.briretia.paylater.moudle.kyc.landingpage

import androidx.core.os.bundleOf
import com.briretia.commonbiz.mvvm.base.startNavigation
import com.briretia.commonbiz.network.CreditApplicationModule
import com.briretia.core.analytics.AnalyticsTracker
import com.briretia.core.bridge.bean.Page
import com.briretia.core.bridge.bean.RouterType
import com.briretia.paylater.moudle.kyc.ocr.iqa.OcrWithIqaActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import proto.ActionOuterClass
import proto.EventOuterClass

/** The KYC landing screen as a flow's page, opened from the app's start with the flow's modules as a step leaves them. */
@RunWith(RobolectricTestRunner::class)
class KycLandingPageActivityTest {
    @Test
    fun opensAtTheModuleReachedAndItsButtonGoesOnToTheModulesPage() {
        val app = RuntimeEnvironment.getApplication()
        val events = ArrayList<EventOuterClass.Event>()
        AnalyticsTracker.setSender { events.addAll(it) }
        // The first module is the OCR one, and its third value, "Verify your ID", is what the
        // screen is expected to show as its title.
        val modules = arrayListOf(CreditApplicationModule("OCR", "m1", "Verify your ID"), CreditApplicationModule("PERSONAL_INFO", "m2"))
        startNavigation(
            listOf(Page("/path/KycLandingPageActivity", RouterType.Native), Page("/path/OcrWithIqaActivity", RouterType.Native)),
            "/path/main",
            bundleOf("credit_application_module" to modules),
        )

        // `nextStartedActivity` is the intent that `startNavigation` fired, so building from it
        // hands the activity the flow's pages and module bundle.
        val screen = Robolectric.buildActivity(KycLandingPageActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals("Verify your ID", screen.title)
        assertEquals(app.getString(com.briretia.commonbiz.R.string.upload_id_photo), screen.viewBinding.nextButton.text.toString())

        screen.viewBinding.nextButton.performClick()
        assertEquals(OcrWithIqaActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
        // This passes only if a latest dialog exists and is hidden; with no dialog at all, `null`
        // is not equal to `false` and the assertion fails.
        assertEquals(false, ShadowDialog.getLatestDialog()?.isShowing)
        // `last` throws if no button-click event was sent, so a missing event fails the test here.
        val click = events.last { it.action == ActionOuterClass.Action.ButtonClick }
        assertEquals("uploadIdPhoto", click.extras["buttonName"])
    }
}
