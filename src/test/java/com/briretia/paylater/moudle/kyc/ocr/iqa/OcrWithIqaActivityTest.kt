package com.briretia.paylater.moudle.kyc.ocr.iqa

import android.os.Looper
import androidx.core.os.bundleOf
import com.alibaba.android.arouter.launcher.ARouter
import com.briretia.biometrics.awaitToast
import com.briretia.commonbiz.network.CreditApplicationModule
import com.briretia.commonbiz.network.KycUserInfo
import com.briretia.commonbiz.network.ModuleField
import com.briretia.commonbiz.network.UserInfoForBuryPoint
import com.briretia.core.R
import com.briretia.core.bridge.bean.IDType
import com.briretia.paylater.moudle.kyc.landingpage.KycLandingPageOfflineFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.hostapi.HostApiServer

/**
 * The OCR step's screen, opened through its route from the app's start: with the ID photo still missing it shows the
 * identity-verification page, whose OCR result leads to the camera step, which asks for the image check's licence and
 * shows the licence server's refusal; the camera step's results (posted here as that step posts them: its camera and
 * the vendor's check are not in the tree) are handed on, or lead back to the page or out.
 */
@RunWith(RobolectricTestRunner::class)
class OcrWithIqaActivityTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun thePageLeadsToTheCameraWhoseResultsAreHandedOn() {
        HostApiServer.start()
        val app = RuntimeEnvironment.getApplication()
        val modules = arrayListOf(CreditApplicationModule("OCR", "CA-1-OCR", "Verify your ID"), CreditApplicationModule("PERSONAL_INFO", "CA-1-PI"))
        val user = UserInfoForBuryPoint(creditApplicationId = "CA-1", userInfo = KycUserInfo(idType = "PASSPORT"))
        ARouter.getInstance().build("/path/OcrWithIqaActivity")
            .withSerializable("credit_application_module", modules).withSerializable("user_info_for_bury_point", user).navigation(app)
        val screen = Robolectric.buildActivity(OcrWithIqaActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val fragments = screen.supportFragmentManager

        val page = fragments.findFragmentByTag(KycLandingPageOfflineFragment::class.java.name) as KycLandingPageOfflineFragment
        assertEquals("https://app.example/verify-identity", shadowOf(page.contentWebView()).lastLoadedUrl)
        assertEquals("Verify your ID", page.dataBinding.toolbar.title)
        page.contentWebView().call("handleOcrCallback", """{"data":{"status":"OCR"},"_dscbstub":"cb"}""")
        idle()
        val camera = fragments.findFragmentByTag(OcrCameraWithIqaFragment::class.java.name)!!
        assertEquals("PASSPORT", (camera.requireArguments().getSerializable("id_type") as IDType).type)
        awaitToast()
        assertEquals("no licence is granted to this app", ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()

        // The step's photo goes to the host with the OCR module; with no session the host refuses it.
        val photo = arrayListOf(ModuleField(name = "icFrontPhotoPath", uploadValueReal = "/api/images/front-1"))
        fragments.setFragmentResult("fragment_request_key_camera", bundleOf("fragment_action_next" to true, "submit_result" to photo))
        awaitToast()
        assertEquals(app.getString(R.string.session_expired), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(photo.single()), screen.viewModel.creditApplicationModules!![0].fields)

        // Back to the page while the OCR module is still to submit, then out.
        fragments.setFragmentResult("fragment_request_key_camera", bundleOf("fragment_show_landing_or_exit" to true))
        idle()
        assertTrue(fragments.findFragmentByTag(KycLandingPageOfflineFragment::class.java.name) != null)
        assertFalse(screen.isFinishing)
        fragments.setFragmentResult("fragment_request_key_camera", bundleOf("fragment_exit" to true))
        assertTrue(screen.isFinishing)
    }
}
