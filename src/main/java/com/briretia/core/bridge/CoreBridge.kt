package com.briretia.core.bridge

import android.content.Context
import com.blankj.utilcode.util.Utils
import com.briretia.core.utils.AppEnv

/**
 * The host app's settings as the shared host code reads them: its hosts and links (from [AppEnv]), and key-value
 * settings that the app keeps in its preferences.
 */
class CoreBridge private constructor() {

    class Environment {
        val webHost: String get() = AppEnv.webHost()
    }

    class Settings {
        private val prefs get() = Utils.getApp().getSharedPreferences("core_settings", Context.MODE_PRIVATE)

        fun getString(key: String): String? = prefs.getString(key, null)

        fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()
    }

    class LinkProvider {
        fun privacyPolicyUrl(): String = "https://${AppEnv.webHost()}/privacy-policy"

        fun termsOfServiceUrl(): String = "https://${AppEnv.webHost()}/terms-of-service"
    }

    class AppConfig {
        fun webHost(): String = AppEnv.webHost()

        fun segmentKey(): String? = Settings().getString("SEGMENT_KEY")

        fun envType(): String = if (AppEnv.isTestEnv()) "TEST" else "PROD"
    }

    class UrlConfig {
        fun getFaqUrl(): String = "https://${AppEnv.webHost()}/faq"
    }

    /** The payment channels' keys, kept in the settings under "<CHANNEL>_KEY". */
    class PaymentConfig {
        fun ccppKey(): String = channelKey("CCPP") ?: ""

        fun eddaKey(): String? = channelKey("EDDA")

        fun channelKey(channel: String): String? = Settings().getString("${channel}_KEY")
    }

    class ServerUrlConfig {
        fun getDomain(): String = android.net.Uri.parse(AppEnv.baseUrl()).host!!
    }

    class Config {
        val serverUrlConfig = ServerUrlConfig()

        fun paymentConfig(): PaymentConfig = PaymentConfig()
    }

    val environment = Environment()
    val settings = Settings()
    private val links = LinkProvider()
    private val appConfig = AppConfig()

    fun linkProvider(): LinkProvider = links

    fun getAppConfig(): AppConfig = appConfig

    fun getUrlConfig(): UrlConfig = UrlConfig()

    companion object {
        private val INSTANCE = CoreBridge()
        private val CONFIG = Config()

        @JvmStatic
        fun getInstance(): CoreBridge = INSTANCE

        @JvmStatic
        fun getConfig(): Config = CONFIG
    }
}
