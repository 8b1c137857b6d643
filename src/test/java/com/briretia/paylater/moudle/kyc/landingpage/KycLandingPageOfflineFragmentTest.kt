/*
 * Drives the KYC web fragment inside a bare `AppCompatActivity`, backed by the stub host API
 * server. Setup starts the server, adds the fragment at once and collects every fragment result
 * the fragment posts under its request key. `call` plays the page's dsBridge side: it wraps the
 * data with a fresh callback name, runs the main looper, and polls the WebView's last evaluated
 * script until the answer for that callback appears. The tests cover an OCR result moving the step
 * on, rejected statuses, a camera permission refused for good, the licence refusal, and a device
 * with no front camera.
 */
package com.briretia.paylater.moudle.kyc.landingpage

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.briretia.commonbiz.R
import com.briretia.commonbiz.user.OCREntity
import com.briretia.core.analytics.AnalyticsLocation
import com.briretia.core.bridge.CoreBridge
import com.briretia.paylater.widget.webview.common.AbstractWebFragment
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import proto.Page
import stubs.hostapi.HostApiServer

/**
 * The KYC web page (the identity-verification page the host serves) in its fragment: the page's bridge calls
 * handleOcrCallback / handleGotoPage, played here as the page's dsBridge script makes them, since no page runs.
 */
@RunWith(RobolectricTestRunner::class)
class KycLandingPageOfflineFragmentTest {
    private lateinit var host: AppCompatActivity
    private lateinit var fragment: KycLandingPageOfflineFragment
    /**
     * Each bundle posted under "fragment_request_key_kyc_landing" lands here, so its size counts
     * how many times the step moved on.
     */
    private val results = ArrayList<Bundle>()
    /**
     * Numbering callbacks (dscb0, dscb1, …) gives each call its own name, so a leftover answer to
     * an earlier call never matches a later one.
     */
    private var callbacks = 0

    @Before
    fun open() {
        HostApiServer.start()
        host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.setFragmentResultListener("fragment_request_key_kyc_landing", host) { _, r -> results.add(r) }
        fragment = KycLandingPageOfflineFragment.newInstance(
            AbstractWebFragment.Companion.Arguments(url = "https://${CoreBridge.getConfig().serverUrlConfig.getDomain()}/verify-identity"),
            "Verify your identity", "KYC_OCR", AnalyticsLocation(Page.PageName.TakeIdPhoto)
        )
        // `commitNow` creates the fragment's view and WebView before any test touches
        // `contentWebView()`.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    }

    /** The page's async call of [method] with [data]; the page's answer once the callback ran. */
    private fun call(method: String, data: String, waitMs: Long = 0): String? {
        val callback = "dscb${callbacks++}"
        // The payload has dsBridge's shape: the data under "data" and the callback name under
        // "_dscbstub".
        fragment.contentWebView().call(method, """{"data":$data,"_dscbstub":"$callback"}""")
        // The do-while makes at least one pass: with `waitMs` 0 it idles once, checks once, sleeps
        // 20 ms and returns `null` if nothing answered.
        val end = System.currentTimeMillis() + waitMs
        do {
            shadowOf(Looper.getMainLooper()).idle()
            val script = shadowOf(fragment.contentWebView()).lastEvaluatedJavascript
            // Only the most recent script is kept, and only one starting with this call's callback
            // name counts as the answer.
            if (script?.startsWith("$callback(") == true) return script
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
        return null
    }

    @Test
    fun thePageLoadsAndItsOcrResultTakesTheStepOn() {
        val url = shadowOf(fragment.contentWebView()).lastLoadedUrl
        assertEquals("https://app.example/verify-identity", url)
        // Reads the page served at that URL and checks that it refers to the bridge method the
        // tests call.
        assertTrue(URL(url).readText().contains("handleOcrCallback"))
        assertEquals("Verify your identity", fragment.dataBinding.toolbar.title)

        // An "OCR" status with ID data answers SUCCESS and posts a single result with action
        // "next" and the ID as an `OCREntity`.
        val answer = call("handleOcrCallback", """{"status":"OCR","data":{"idType":"UMID","idNumber":"0111-2345678-9"}}""")
        assertTrue(answer, answer!!.contains("\"code\":\"SUCCESS\""))
        assertEquals("next", results.single().getString("key_action"))
        assertEquals(OCREntity(idType = "UMID", idNumber = "0111-2345678-9"), results.single().getSerializable("DATA_OCR"))

        val failed = app().getString(R.string.cannot_process_request)
        // A status other than "OCR", and a goto to HOME, each answer a failure code with the
        // cannot-process message, and neither adds a result.
        assertTrue(call("handleOcrCallback", """{"status":"PERSONAL_INFO"}""")!!.contains("GOTO_KYC_PAGE_FAILED\",\"message\":\"$failed"))
        assertTrue(call("handleGotoPage", """{"status":"HOME"}""")!!.contains("GOTO_PAGE_FAILED\",\"message\":\"$failed"))
        assertEquals(1, results.size)
    }

    @Test
    fun theFaceCheckNeedsTheCameraAndTheLicenceTheHostRefuses() {
        // Camera refused for good: the page hears nothing, the user is sent to the settings.
        assertEquals(null, call("handleGotoPage", """{"status":"IVS_LIVENESS_CHECKING"}"""))
        // The shadow records the runtime request, and only the camera permission is asked for.
        val request = shadowOf(host).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(app().getString(R.string.camera_permission_never_ask_hint), ShadowToast.getTextOfLatestToast())

        // With the camera allowed and a front camera, the page hears the licence server's refusal; no step is taken.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA)
        // This sets the front camera feature, which the last test leaves unset to reach the
        // unsupported-device answer.
        shadowOf(app().packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true)
        // Here the call waits up to 10 s, because the licence server's refusal arrives after the
        // first idle.
        val answer = call("handleOcrCallback", """{"status":"LIVENESS_CHECKING"}""", 10_000)
        assertTrue(answer, answer!!.contains("\"code\":\"LICENSE_NOT_GRANTED\""))
        // The refusal posts no fragment result, so the step is not taken.
        assertEquals(listOf<Bundle>(), results)
    }

    @Test
    fun aDeviceWithoutAFrontCameraIsNotSupported() {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA)
        // With the camera granted but no front camera, the answer is an ERROR carrying the
        // liveness device-failed message, and no wait is needed.
        val answer = call("handleOcrCallback", """{"status":"LIVENESS_CHECKING"}""")
        assertTrue(answer, answer!!.contains("\"code\":\"ERROR\",\"message\":\"${app().getString(R.string.string_liveness_deviced_failed)}"))
    }

    private fun app() = RuntimeEnvironment.getApplication()
}
