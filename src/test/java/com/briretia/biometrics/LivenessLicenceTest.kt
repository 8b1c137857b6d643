/*
 * Drives the liveness service against the stub host API. A Retrofit ApiService is built on the
 * app's base URL with a token from a stub login, the front-camera feature is switched on, and the
 * service is initialized and must report ready. The licence flow from LivenessRepo is fetched in a
 * main-dispatcher coroutine while the test idles the main looper. The refused reply's missing
 * licence then goes to setLicenseAndCheck.
 */
package com.briretia.biometrics

import android.content.pm.PackageManager
import android.os.Looper
import com.briretia.commonbiz.network.ApiService
import com.briretia.commonbiz.network.LicenseResult
import com.briretia.core.network.data.ApiResponse
import com.briretia.paylater.moudle.kyc.liveness.LivenessRepo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import com.briretia.core.utils.AppEnv
import stubs.hostapi.HostApiServer

/** The face-liveness step asks the host API for the vendor licence; the licence server refuses, and so does the detector. */
@RunWith(RobolectricTestRunner::class)
class LivenessLicenceTest {
    @Test
    fun theLicenceIsRefusedAndTheDetectorAcceptsNone() {
        val token = HostApiServer.start().state.login("+639171234567", "246801")
        // Each request gets the login's token as a Bearer Authorization header.
        val client = OkHttpClient.Builder().addInterceptor { it.proceed(it.request().newBuilder().header("Authorization", "Bearer $token").build()) }.build()
        // The slash is appended because Retrofit rejects a base URL whose path does not end in
        // one.
        val api = Retrofit.Builder().baseUrl(AppEnv.baseUrl() + "/").client(client)
            .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService::class.java)
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true)

        val service = LivenessServiceImpl()
        service.initialize()
        assertTrue(service.isReady())
        var reply: ApiResponse<LicenseResult>? = null
        // Under Robolectric, work posted to the main dispatcher runs only when the main looper is
        // idled, so the loop below idles it every 20 ms for up to 10 s until reply is set.
        CoroutineScope(Dispatchers.Main).launch { reply = service.fetchLicence(LivenessRepo(api).licenseFlow()) }
        val end = System.currentTimeMillis() + 10_000
        while (reply == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // If the 10 s ran out with no reply, reply!! throws here.
        assertEquals("LICENSE_NOT_GRANTED", reply!!.code)
        assertEquals(null, reply!!.data)
        // The licence passed is null, since the reply has no data.
        assertFalse("SUCCESS" == service.setLicenseAndCheck(reply!!.data?.license))
    }
}
