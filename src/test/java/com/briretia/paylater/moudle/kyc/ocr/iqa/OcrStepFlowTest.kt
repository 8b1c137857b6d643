/*
 * Runs the OCR activity as the first page of a two-page flow whose second page is face
 * recognition, after logging in a host user. The activity is built from the intent that
 * `startNavigation` fires, so it receives the modules and user info. The camera step's outcome is
 * posted as a fragment result. The test then runs the looper until the screen finishes and checks
 * that the flow's next page, `FaceRecognitionActivity`, was started.
 */
package com.briretia.paylater.moudle.kyc.ocr.iqa

import androidx.core.os.bundleOf
import com.briretia.biometrics.FaceRecognitionActivity
import com.briretia.commonbiz.mvvm.base.startNavigation
import com.briretia.commonbiz.network.CreditApplicationModule
import com.briretia.commonbiz.network.ModuleField
import com.briretia.commonbiz.network.UserInfoForBuryPoint
import com.briretia.core.bridge.bean.Page
import com.briretia.core.bridge.bean.RouterType
import com.briretia.payment.v1.PaymentScreens
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The OCR step as a KYC flow's page, for a logged-in host user: its submitted result goes on with the flow. */
@RunWith(RobolectricTestRunner::class)
class OcrStepFlowTest {
    @Test
    fun theSubmittedResultOpensTheFlowsNextPage() {
        PaymentScreens.login()
        val app = PaymentScreens.app
        // The module ids extend the credit application id set on the user in the next line, so the
        // modules belong to that application.
        val modules = arrayListOf(CreditApplicationModule("OCR", "CA-host-user-1-OCR"), CreditApplicationModule("PERSONAL_INFO", "CA-host-user-1-PERSONAL_INFO"))
        val user = UserInfoForBuryPoint(creditApplicationId = "CA-host-user-1")
        startNavigation(
            listOf(Page("/path/OcrWithIqaActivity", RouterType.Native), Page("/liveness/FaceRecognitionActivity", RouterType.Native)),
            "/path/main",
            bundleOf("credit_application_module" to modules, "user_info_for_bury_point" to user),
        )
        val screen = Robolectric.buildActivity(OcrWithIqaActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        // The ID the camera step read, of an adult: the application is still in progress, the flow goes on.
        val dob = "01/01/${Calendar.getInstance().get(Calendar.YEAR) - 30}"
        val read = arrayListOf(ModuleField("idType", uploadValueReal = "PASSPORT"), ModuleField("idNumber", uploadValueReal = "P1234567"), ModuleField("dateOfBirth", uploadValueReal = dob))
        // The request key and the "fragment_action_next" / "submit_result" keys are the ones the
        // camera fragment posts, and the result carries the fields it read.
        screen.supportFragmentManager.setFragmentResult("fragment_request_key_camera", bundleOf("fragment_action_next" to true, "submit_result" to read))
        // The submission's outcome does not arrive at once, so the looper is run until the
        // finishing condition holds before the assertions.
        PaymentScreens.idle { screen.isFinishing }
        assertTrue(screen.isFinishing)
        assertEquals(FaceRecognitionActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
