/*
 * Exercises `LoginManager` against the stub host API and Robolectric shadows. The first test
 * probes session state through two helpers: the user that the host names on the next analytics
 * event, and the code of a web page's proxied request. Logout should clear the user, the cookies,
 * the preferences, the caches, the KYC progress store and the analytics id. Navigation after a
 * login without biometrics, and the popups for login failures, are checked separately. Each
 * `loginManager()` call builds a fresh manager from real collaborators, and the session lives in
 * shared stores, so a new instance still sees an earlier login.
 */
package com.briretia.paylater.moudle.login_new

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.preference.PreferenceManager
import biometric.BiometricService
import com.briretia.commonbiz.cache.CommonCache
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.commonbiz.network.ApiService
import com.briretia.commonbiz.service.AnalyticsService
import com.briretia.commonbiz.user.UserRepo
import com.briretia.commonbiz.utils.DeviceInfoService
import com.briretia.core.analytics.EventApiFactory
import com.briretia.core.network.AppCookieStore
import com.briretia.core.network.NetworkClientHolder
import com.briretia.core.analytics.AnalyticsTracker
import com.briretia.paylater.PaylaterApp
import com.briretia.paylater.moudle.credit.data.PersonalInfoRepo
import com.briretia.paylater.moudle.login.data.LoginRepo
import com.briretia.paylater.moudle.main.ui.MainActivity
import com.briretia.paylater.service.message.FirebaseToken
import com.briretia.paylater.service.message.data.PushMessageRepo
import com.briretia.paylater.widget.webview.ui.vm.WebViewModel
import com.briretia.payment.v1.PaymentScreens
import com.moengage.core.analytics.MoEAnalyticsHelper
import kotlinx.coroutines.runBlocking
import okhttp3.Cookie
import org.json.JSONObject
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import proto.ActionOuterClass.Action
import stubs.hostapi.EventArea

@RunWith(RobolectricTestRunner::class)
class LoginManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * This is the URL the cookie is saved for and loaded back from in the logout test.
     */
    private val url = "https://app.test.example/api".toHttpUrl()

    private fun loginManager(): LoginManager {
        val api = EventApiFactory(app).createApi<ApiService>(ApiService::class.java)
        return LoginManager(FirebaseToken(api), AnalyticsService(), DeviceInfoService(api), PersonalInfoRepo(), UserRepo(),
            PushMessageRepo(), (app as PaylaterApp).apiFactory, BiometricService(), GlobalConfigUtil(), LoginRepo())
    }

    /** The host user the host API names for the next analytics event the app sends. */
    private fun userOfNextEvent(): Any? {
        // The count is taken before logging, so the loop below waits for a new event instead of
        // reading an old one.
        val before = EventArea.received().size
        AnalyticsTracker.logAction(Action.ButtonClick, extras = mapOf("button" to "session"))
        val end = System.currentTimeMillis() + 20_000
        // The loop polls every 50 ms for up to 20 s. If no new event arrives, `last()` returns the
        // previous event, or throws if there were none.
        while (EventArea.received().size == before && System.currentTimeMillis() < end) Thread.sleep(50)
        // After logout the host reports `JSONObject.NULL` here rather than a user id.
        return EventArea.received().last().get("user")
    }

    /** The code of the host API's answer to a web page's proxied request for the user's payment methods. */
    private fun proxiedAnswerCode(): String {
        var answer: Any? = null
        // `runBlocking` holds the test until `proxyRequest` finishes, and the callback stores the
        // answer that is parsed as JSON below.
        runBlocking { WebViewModel().proxyRequest(hashMapOf("url" to "api/payment-methods", "method" to "GET")) { answer = it } }
        return JSONObject(answer.toString()).getString("code")
    }

    @Test
    fun theLoginsSessionCarriesTheAppsEventsAndWebPagesUntilLogout() {
        PaymentScreens.login()
        // While logged in, events carry "host-user-1" and proxied requests succeed. After logout,
        // the next lines expect no user and UNAUTHORIZED.
        assertEquals("host-user-1", userOfNextEvent())
        assertEquals("SUCCESS", proxiedAnswerCode())

        loginManager().logout()
        assertEquals(JSONObject.NULL, userOfNextEvent())
        assertEquals("UNAUTHORIZED", proxiedAnswerCode())
    }

    @Test
    fun logoutClearsTheSession() {
        // Each store that logout should empty is seeded first, including a default-preferences
        // flag that has nothing to do with the user.
        app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("userId", "host-user-1").commit()
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("seen_guide", true).commit()
        CommonCache.getInstance().save("host-user-1", 5L)
        app.getSharedPreferences("store_name_kyc_process", Context.MODE_PRIVATE).edit().putString("step", "OCR").commit()
        val jar = NetworkClientHolder.getInstance().cookieJar
        // `Max-Age=3600` keeps the cookie live for the check below; `Cookie.parse` returns `null`
        // on a malformed header, which `!!` turns into a failure.
        jar.saveFromResponse(url, listOf(Cookie.parse(url, "SESSION=abc; Path=/; Max-Age=3600; Secure; HttpOnly")!!))
        MoEAnalyticsHelper.setUniqueId(app, "host-user-1")
        // This is the precondition: the jar really holds the cookie before logout.
        assertEquals(1, jar.loadForRequest(url).size)

        val manager = loginManager()
        manager.logout()

        assertNull(UserRepo().userInfo())
        assertTrue(jar.loadForRequest(url).isEmpty())
        assertTrue(AppCookieStore().loadAll().isEmpty())
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).all.isEmpty())
        assertTrue(app.getSharedPreferences("common_cache", Context.MODE_PRIVATE).all.isEmpty())
        assertTrue(app.getSharedPreferences("store_name_kyc_process", Context.MODE_PRIVATE).all.isEmpty())
        assertNull(MoEAnalyticsHelper.uniqueId())
    }

    @Test
    fun afterLoginWithoutBiometricsTheMainScreenOpensOnANewTask() {
        val login = Robolectric.buildActivity(Activity::class.java).setup().get()
        // With biometric authentication unavailable, `navigateAfterLogin` takes the branch that
        // goes straight to the main screen.
        Shadow.extract<ShadowBiometricManager>(login.getSystemService(BiometricManager::class.java)).setCanAuthenticate(false)
        loginManager().navigateAfterLogin(login, isFragment = true, isRegister = false, userId = "host-user-1",
            deepLink = "exampleapp://app.example/deals", entrySourcePageName = "Login")

        val intent = shadowOf(login).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertEquals("exampleapp://app.example/deals", intent.getStringExtra("deepLink"))
        // The flags are masked so that any other flags on the intent don't affect the check for
        // NEW_TASK plus CLEAR_TASK.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK,
            intent.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        assertTrue(login.isFinishing)
        assertEquals("Logged in", ShadowToast.getTextOfLatestToast())
        assertEquals("host-user-1", MoEAnalyticsHelper.uniqueId())
    }

    @Test
    fun loginFailuresShowTheirPopupOrNone() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var finished = 0
        val manager = loginManager()

        // An account-block code with a blank message and an unknown code with no message both show
        // no dialog, and neither runs the callback; `finished` stays 0 until the next dialog.
        manager.handleLoginFailed(activity, "IVS_ACCOUNT_BLOCK", " ") { finished++ }
        manager.handleLoginFailed(activity, "OTHER", null) { finished++ }
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        manager.handleLoginFailed(activity, "INACTIVE_USER", null) { finished++ }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Account deactivated", shadowOf(dialog).title)
        // The callback runs only after the positive button is clicked and the main looper is
        // idled.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(1, finished)

        manager.handleLoginFailed(activity, "OTHER", "Try later") { finished++ }
        val other = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Try later", shadowOf(other).message)
        // This asserts that the dialog is showing.
        assertFalse(other.isShowing.not())
        other.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(2, finished)
    }
}
