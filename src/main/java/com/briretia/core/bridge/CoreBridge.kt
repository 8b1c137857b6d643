package com.briretia.core.bridge

import android.content.Context
import com.blankj.utilcode.util.Utils
import com.briretia.core.R
import com.briretia.core.bridge.bean.IDType
import com.briretia.core.utils.AppEnv
import com.briretia.core.utils.ResourceUtils
import java.util.Properties

/**
 * The host app's settings as the shared host code reads them: its hosts and links (from [AppEnv]), and key-value
 * settings that the app keeps in its preferences, else the ones it ships (assets/app_settings.properties).
 */
class CoreBridge private constructor() {

    class Environment {
        val webHost: String get() = AppEnv.webHost()
    }

    class Settings {
        private val prefs get() = Utils.getApp().getSharedPreferences("core_settings", Context.MODE_PRIVATE)

        fun getString(key: String): String? = prefs.getString(key, null) ?: shipped.getProperty(key)

        fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

        private companion object {
            val shipped by lazy { Properties().apply { Utils.getApp().assets.open("app_settings.properties").use { load(it) } } }
        }
    }

    class LinkProvider {
        fun privacyPolicyUrl(): String = "https://${AppEnv.webHost()}/privacy-policy"

        fun termsOfServiceUrl(): String = "https://${AppEnv.webHost()}/terms-of-service"
    }

    class AppConfig {
        fun webHost(): String = AppEnv.webHost()

        fun customerServiceEmail(): String = "support@${AppEnv.webHost()}"

        /** The market the app serves (ISO country code), as the app's settings keep it. */
        fun getCountryCode(): String = Settings().getString("country_code") ?: "PH"

        /** The liveness vendor's settings and the extra data sent with each detection, as the app's settings keep them. */
        fun getLivenessConfig(): String? = Settings().getString("liveness_config")

        fun getLivenessExtraInfo(): String? = Settings().getString("liveness_extra_info")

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

        /** The ID documents the app takes, fresh objects on each call: the KYC steps set their names and back-photo flags. */
        fun getIdTypes(): List<IDType> = listOf(
            IDType("UMID", ResourceUtils.getString(R.string.id_type_umid)),
            IDType("SSS", ResourceUtils.getString(R.string.id_type_sss_card)),
            IDType("DRIVING_LICENSE", ResourceUtils.getString(R.string.id_type_driver_license)),
            IDType("PASSPORT", ResourceUtils.getString(R.string.id_type_passport)),
            IDType(
                "NATIONAL_ID", ResourceUtils.getString(R.string.id_type_phil_sys),
                placeholderDrawable = Pair("ic_id_front", "ic_id_back"),
                photoLabel = Pair(ResourceUtils.getString(R.string.id_photo_front), ResourceUtils.getString(R.string.id_photo_back)),
            ),
            IDType("PRC_ID", ResourceUtils.getString(R.string.id_type_prc)),
        )
    }

    class ServerUrlConfig {
        fun getDomain(): String = android.net.Uri.parse(AppEnv.baseUrl()).host!!
    }

    /** The hosts of the app's web flows and the user's country by name. */
    class EndpointProvider {
        fun getIvsHost(): String = AppEnv.webHost()

        fun getCountryName(): String = java.util.Locale("", AppConfig().getCountryCode()).getDisplayCountry(java.util.Locale.ENGLISH)
    }

    class Config {
        val serverUrlConfig = ServerUrlConfig()

        /** Whether the KYC steps run the new flow (a setting, off unless set). */
        fun isNewFlow(): Boolean = Settings().getString("new_flow").toBoolean()

        fun paymentConfig(): PaymentConfig = PaymentConfig()
    }

    val environment = Environment()
    val settings = Settings()
    private val links = LinkProvider()
    private val appConfig = AppConfig()

    fun linkProvider(): LinkProvider = links

    fun getAppConfig(): AppConfig = appConfig

    fun getUrlConfig(): UrlConfig = UrlConfig()

    fun getEndpointProvider(): EndpointProvider = EndpointProvider()

    fun getPaymentConfig(): PaymentConfig = CONFIG.paymentConfig()

    companion object {
        private val INSTANCE = CoreBridge()
        private val CONFIG = Config()

        @JvmStatic
        fun getInstance(): CoreBridge = INSTANCE

        @JvmStatic
        fun getConfig(): Config = CONFIG
    }
}
