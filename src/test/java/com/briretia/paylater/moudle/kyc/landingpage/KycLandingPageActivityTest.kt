package com.briretia.paylater.moudle.kyc.landingpage

import com.alibaba.android.arouter.launcher.ARouter
import com.briretia.commonbiz.network.CreditApplicationModule
import com.briretia.core.analytics.AnalyticsTracker
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import proto.ActionOuterClass
import proto.EventOuterClass

/** The KYC landing screen, opened through its route from the app's start with the flow's modules as a step leaves them. */
@RunWith(RobolectricTestRunner::class)
class KycLandingPageActivityTest {
    @Test
    fun opensAtTheModuleReachedAndItsButtonGoesOn() {
        val app = RuntimeEnvironment.getApplication()
        val events = ArrayList<EventOuterClass.Event>()
        AnalyticsTracker.setSender { events.addAll(it) }
        val modules = arrayListOf(CreditApplicationModule("OCR", "m1", "Verify your ID"), CreditApplicationModule("PERSONAL_INFO", "m2"))
        ARouter.getInstance().build("/path/KycLandingPageActivity").withSerializable("credit_application_module", modules).navigation(app)

        val screen = Robolectric.buildActivity(KycLandingPageActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals("Verify your ID", screen.title)
        assertEquals(app.getString(com.briretia.commonbiz.R.string.upload_id_photo), screen.viewBinding.nextButton.text.toString())

        screen.viewBinding.nextButton.performClick()
        assertEquals(true, ShadowDialog.getLatestDialog()?.isShowing)
        val click = events.last { it.action == ActionOuterClass.Action.ButtonClick }
        assertEquals("uploadIdPhoto", click.extras["buttonName"])
    }
}
