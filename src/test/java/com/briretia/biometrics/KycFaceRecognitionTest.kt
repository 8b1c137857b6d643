package com.briretia.biometrics

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import android.widget.ProgressBar
import android.widget.TextView
import com.briretia.biometrics.vm.KYCFaceRecognitionViewModel
import com.briretia.commonbiz.mvvm.base.startNavigation
import com.briretia.core.bridge.bean.Page
import com.briretia.core.bridge.bean.RouterType
import org.junit.Assert.assertEquals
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
 * The face-liveness screen as a KYC flow's step (no FROM_CHALLENGE): the KYC view model shows the flow's page title
 * and progress, and its start asks the host API for the licence, which the licence server refuses.
 */
@RunWith(RobolectricTestRunner::class)
class KycFaceRecognitionTest {
    @Test
    fun theKycStepShowsTheFlowsProgressAndTheLicenceRefusal() {
        val app = RuntimeEnvironment.getApplication()
        HostApiServer.start()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true)
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 128)
        startNavigation(
            listOf(Page("/liveness/FaceRecognitionActivity", RouterType.Native, title = "Selfie check"), Page("/path/DealsActivity", RouterType.Native)),
            "/path/main",
            Bundle(),
        )
        val screen = Robolectric.buildActivity(FaceRecognitionActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertTrue(screen.viewModel is KYCFaceRecognitionViewModel)
        // The first of the flow's two counted pages, this step complete: half the bar.
        assertEquals("Selfie check", (screen.dataBinding.toolBar.getChildAt(1) as TextView).text.toString())
        assertEquals(500, (screen.dataBinding.toolBar.getChildAt(3) as ProgressBar).progress)

        screen.dataBinding.includeLivenessGuide.btnStart.performClick()
        awaitToast()
        assertEquals("no licence is granted to this app", ShadowToast.getTextOfLatestToast())
    }
}
