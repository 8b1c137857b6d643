/*
 * Checks that QuavivelServiceImpl.init installs the host's auth and analytics into the SDK, and
 * that openGame and openDrama launch the SDK's portal pages. The test starts PlatformServer,
 * resets the SDK's init flag by reflection, installs TestHost, clears the tokens and stored user
 * info, and then hands the service its two objects. The auth asks HostApiServer for a code for
 * host-user-2, and the analytics object records events. After init the test sends an event through
 * the SDK's host API, waits for the SDK's login fetch and checks the stored user id, then reads
 * the started activities' url extras.
 */
package com.briretia.paylater.quavivel

import android.os.Looper
import app.prefs.PreferenceStores
import com.briretia.paylater.quavivel.bean.QuaviVelLoginResult
import com.quavivel.android.sdk.platform.api.core.JoliResult
import config.AccountManager
import config.TokenManager
import core.SdkContext
import joliboxconfig.QuavivelConfig
import joliboxsdk.QuavivelAnalytics
import joliboxsdk.QuavivelAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sdk.entry.JoliIniter
import sdk.entry.QuavivelSdk
import stubs.hostapi.HostApiServer
import stubs.platform.PlatformServer
import testing.TestHost
import java.util.concurrent.atomic.AtomicBoolean

/** The host's QuavivelServiceImpl starts the SDK with its own services and opens the SDK's portals. */
@RunWith(RobolectricTestRunner::class)
class QuavivelServiceImplTest {
    @Test
    fun initHandsTheHostServicesToTheSdkAndTheOpensStartItsPortals() {
        val app = RuntimeEnvironment.getApplication()
        PlatformServer.start()
        // The SDK starts once per process and the stores outlive a test: start fresh and logged out.
        (JoliIniter::class.java.getDeclaredField("initialized").apply { isAccessible = true }.get(null) as AtomicBoolean).set(false)
        TestHost.install(app)
        TokenManager.clearTokenInfo()
        PreferenceStores.launch().putString("__local_user_info", "")
        val tracked = mutableListOf<String>()
        val service = QuavivelServiceImpl(QuavivelConfig())
        service.setAuth(object : QuavivelAuth {
            // Skips any login page: the code comes straight from the server for host-user-2 and
            // the given challenge.
            override suspend fun requestAuthCallback(codeChallenge: String, codeChallengeMethod: String) =
                QuaviVelLoginResult("SUCCESS", null, HostApiServer.codeFor("host-user-2", codeChallenge))
        })
        service.setAnalytics(object : QuavivelAnalytics {
            override fun trackEvent(eventName: String, params: Map<String, Any?>) {
                tracked += "$eventName $params"
            }
        })

        // The checks below read the services this call registered with SdkContext.
        service.init(app, true)

        val host = SdkContext.getHostApi()
        assertEquals("local_test", host.getHostConfigService().getAppChannel())
        host.getEventSink().onEvent("PlayGame", mapOf("gameId" to 7))
        // The event sink passes the name and params through unchanged, shown here by the Map's
        // toString.
        assertEquals(listOf("PlayGame {gameId=7}"), tracked)
        var login: JoliResult<*>? = null
        // The callback arrives through posted work, so the loop below idles the main looper and
        // sleeps until it fires or 15 seconds pass.
        QuavivelSdk.fetchLoginState { login = it }
        val end = System.currentTimeMillis() + 15_000
        while (login == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The login fetch stored the account's user id locally.
        assertEquals("u1002", AccountManager.getLocalUserInfo().getUserId())

        service.openGame()
        service.openDrama()
        shadowOf(Looper.getMainLooper()).idle()
        // The !! fails the test if any started intent carries no url.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.map { it.getStringExtra("url")!! }.toList()
        assertTrue(started.toString(), started.any { it.contains("game.gameportal.example/entry?") })
        assertTrue(started.toString(), started.any { it.contains("drama.gameportal.example/entry?") })
    }
}
