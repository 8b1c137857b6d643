package com.briretia.paylater.quavivel

import android.content.Context
import com.briretia.quavivel.service.EventForwarder
import com.briretia.quavivel.service.HostConfigImpl
import com.briretia.quavivel.service.QuavivelLoginService
import com.quavivel.android.sdk.platform.api.AdService
import com.quavivel.android.sdk.platform.api.EventService
import com.quavivel.android.sdk.platform.api.HostConfigService
import com.quavivel.android.sdk.platform.api.HostMethodService
import com.quavivel.android.sdk.platform.api.LoginService
import com.quavivel.android.sdk.platform.api.QuavivelSDKProvider
import com.quavivel.android.sdk.platform.common.moduleapi.IWebContainerModule
import com.quavivel.android.sdk.plug.admob.AdMobAdService
import app.config.SdkInfo
import joliboxconfig.QuavivelConfig
import joliboxsdk.QuavivelAnalytics
import joliboxsdk.QuavivelAuth
import sdk.entry.QuavivelSdk

/**
 * Starts the SDK with the host's services: its config (channel and environment from the debug
 * flag), the events it forwards to the host's analytics, its login through the host's auth, and
 * its ads through the AdMob plug.
 */
class QuavivelServiceImpl(private val config: QuavivelConfig) : QuavivelService {

    private var deviceId: String? = null
    private var auth: QuavivelAuth? = null
    private var analytics: QuavivelAnalytics? = null

    // Read by the SDK each time it calls a host method, so a bridge set after init is used.
    @Volatile
    private var bridge: HostMethodService? = null

    override fun setDeviceId(deviceId: String) {
        this.deviceId = deviceId
    }

    override fun setAuth(auth: QuavivelAuth) {
        this.auth = auth
    }

    override fun setAnalytics(analytics: QuavivelAnalytics) {
        this.analytics = analytics
    }

    override fun setBridge(bridge: HostMethodService) {
        this.bridge = bridge
    }

    override fun init(context: Context, debug: Boolean) {
        val hostConfig = HostConfigImpl(debug)
        val events = EventForwarder().apply {
            setListener { eventName, params -> analytics?.trackEvent(eventName, params) }
        }
        val login = QuavivelLoginService().apply {
            setCallBack { codeChallenge, codeChallengeMethod ->
                // Without an auth the login ends as INTERNAL_ERROR with this message.
                val result = checkNotNull(auth) { "auth is not set" }
                    .requestAuthCallback(codeChallenge, codeChallengeMethod)
                Triple(result.code, result.message, result.authCode)
            }
        }
        val ads = AdMobAdService()
        // The host's device id travels with every SDK event.
        deviceId?.let { QuavivelSdk.setGlobalParams(mapOf("host_device_id" to it)) }
        QuavivelSdk.init(context, config.joliSource, object : QuavivelSDKProvider {
            override fun getHostConfigService(): HostConfigService = hostConfig
            override fun getEventService(): EventService = events
            override fun getLoginService(): LoginService = login
            override fun getHostMethodService(): HostMethodService? = bridge
            override fun getAdService(): AdService = ads
        })
    }

    // The SDK's web-container module opens its portals for the host's source: closeWebView builds
    // the drama portal's URL, openPage the game portal's.
    override fun openDrama() {
        IWebContainerModule.get().closeWebView(SdkInfo.getConfig().getSource())
    }

    override fun openGame() {
        IWebContainerModule.get().openPage(SdkInfo.getConfig().getSource())
    }
}
