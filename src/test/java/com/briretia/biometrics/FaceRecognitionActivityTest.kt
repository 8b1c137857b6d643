package com.briretia.biometrics

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import com.alibaba.android.arouter.launcher.ARouter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.hostapi.HostApiServer

/** Runs the main thread until a toast shows (10 s at most): the licence's answer comes from the host API's thread. */
internal fun awaitToast() {
    val end = System.currentTimeMillis() + 10_000
    do {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    } while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end)
}

/**
 * The face-liveness screen, opened through its route (IVS scenario): its start button asks for the camera, then the
 * view model checks the device and asks the host API for the vendor licence, which the licence server refuses.
 */
@RunWith(RobolectricTestRunner::class)
class FaceRecognitionActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun openAndStart(): FaceRecognitionActivity {
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 128)
        ARouter.getInstance().build("/liveness/FaceRecognitionActivity")
            .withBoolean("FROM_CHALLENGE", true).navigation(app)
        val screen = Robolectric.buildActivity(FaceRecognitionActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        screen.dataBinding.includeLivenessGuide.btnStart.performClick()
        awaitToast()
        return screen
    }

    @Test
    fun theLicenceIsAskedForAndItsRefusalShown() {
        HostApiServer.start()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true)
        openAndStart()
        assertEquals("no licence is granted to this app", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun withoutAFrontCameraTheDeviceFailureIsShown() {
        HostApiServer.start()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        openAndStart()
        assertEquals(app.getString(R.string.string_liveness_deviced_failed), ShadowToast.getTextOfLatestToast())
    }
}
