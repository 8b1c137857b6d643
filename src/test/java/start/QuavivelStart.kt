package start

import android.os.Looper
import app.config.SdkInfo
import app.geo.GeoInfo
import app.settings.SettingsManager
import com.briretia.paylater.quavivel.QuavivelServiceImpl
import com.briretia.paylater.quavivel.bean.QuaviVelLoginResult
import config.AccountManager
import config.DigitalManager
import device.DeviceIds
import joliboxconfig.QuavivelConfig
import joliboxsdk.QuavivelAnalytics
import joliboxsdk.QuavivelAuth
import module.ModuleRegistry
import core.SdkContext
import com.quavivel.android.sdk.platform.common.moduleapi.IJSSDKModule
import sdk.entry.QuavivelSdk
import com.quavivel.android.sdk.platform.api.core.JoliResult
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.platform.PlatformServer

/**
 * The README's start command (not part of the test run): what QuaviVelInitialActivity does, under
 * Robolectric against the stand-in platform server, printing what the SDK did.
 * `mvn -B -o -q test -Dtest=QuavivelStart -Dsurefire.failIfNoSpecifiedTests=false`
 */
@RunWith(RobolectricTestRunner::class)
class QuavivelStart {
    @Test
    fun start() {
        PlatformServer.start()
        val app = RuntimeEnvironment.getApplication()
        val service = QuavivelServiceImpl(QuavivelConfig())
        service.setDeviceId("host-device-1")
        // The host's OAuth (QuaviVelAuthImpl) needs the app's API client; the stand-in's partner user answers instead.
        service.setAuth(object : QuavivelAuth {
            override suspend fun requestAuthCallback(codeChallenge: String, codeChallengeMethod: String) =
                QuaviVelLoginResult("SUCCESS", null, stubs.hostapi.HostApiServer.codeFor("host-user-1", codeChallenge))
        })
        service.setAnalytics(object : QuavivelAnalytics {
            override fun trackEvent(eventName: String, params: Map<String, Any?>) = println("host analytics: $eventName $params")
        })
        service.init(app, true)
        // Geo is the background task's last step.
        waitFor(30_000) { GeoInfo.getInstance() != null }

        @Suppress("UNCHECKED_CAST")
        val modules = ModuleRegistry::class.java.getDeclaredField("modules").apply { isAccessible = true }.get(null) as Map<Class<*>, Any>
        println("== SDK started with joliSource ${SdkInfo.getConfig().getSource()}")
        println("modules (${modules.size}):")
        modules.forEach { (api, impl) -> println("  ${api.simpleName} -> ${impl.javaClass.name}") }
        println("device id: ${DeviceIds.getDeviceId()}")
        println("settings: ad config ${SettingsManager.getInstance().getSettings("joli_ad_config", null)}")
        println("auto-login: logged in ${AccountManager.isLoggedIn()}")
        println("wallet: " + wallet())
        var login: JoliResult<*>? = null
        QuavivelSdk.fetchLoginState { login = it }
        waitFor(15_000) { login != null }
        println("login through the host's auth: ${login?.code} user ${AccountManager.getLocalUserInfo()?.toJson()}")
        var walletRead = false
        DigitalManager.getInstance().forceUpdate("start") { walletRead = true }
        waitFor(15_000) { walletRead }
        println("wallet after login: " + wallet())
        println("JS-SDK bundle: ${IJSSDKModule.get().getBundleInfo(SdkContext.getInstance(), "")?.let { "${it.version} ${it.type}" }}")
        println("geo: ${GeoInfo.getInstance()?.let { "ip ${it.ip}" }}")

        service.openGame()
        printStarted()
        service.openDrama()
        printStarted()
    }

    private fun printStarted() {
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        println("started: ${intent?.component?.className} url ${intent?.getStringExtra("url")}")
    }

    private fun wallet() = DigitalManager.getInstance().getDigitalState()
        ?.let { "gems ${it.gemBalance}, coins ${it.coinBalance}, cash ${it.cashBalanceStr}" } ?: "none (guest)"

    private fun waitFor(millis: Long, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }
}
