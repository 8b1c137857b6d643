/*
 * Declares the contract a host app implements to supply this module's configuration: feature
 * flags, URLs, identifiers, locale and display settings, payment channel data, input handling, and
 * dialog or animation styling. complianceRequired, getScreenSize, getMaxImageSize and
 * getDisplayLabel have default bodies, so those four are the only members an implementer can omit.
 * Many members return List<Any>, Map<String, Any> or Pair<Any, Any>, so callers must cast what
 * they read.
 */
package com.briretia.core.bridge

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.util.Size
import android.widget.EditText
import androidx.webkit.ProxyController
import com.briretia.core.bridge.bean.QrScanCardConfig
import com.briretia.payment.channel.PaymentChannel
import imageloader.ImageLoaderConfig
import ui.AnimationConfig
import ui.DialogStyle

/**
 * Declares no properties; every value comes from the implementing class at call time.
 */
interface HostConfig {
    fun listAllowedFeatures(enabled: Boolean): List<Any>
    /**
     * Differs from getDefaultWebProxyController only by taking a userId, which is passed through
     * to the implementation.
     */
    fun getWebProxyController(userId: String): ProxyController
    fun isFeatureEnabled(featureName: String): Boolean
    /**
     * The default returns false for every business line and currency; currencyCode may be omitted
     * and is then null.
     */
    fun complianceRequired(businessLine: String, currencyCode: String? = null): Boolean { return false }
    fun getPermissions(): List<Any>
    fun isAvailable(): Boolean
    fun getBaseUrl(): String
    fun formatString(first: String, second: String, third: String): String
    /**
     * The result is nullable, so callers must handle a host that provides no scan card config.
     */
    fun getQrScanCardConfig(context: Context, hasExtra: Boolean): QrScanCardConfig?
    fun privacyPolicyUrl(locale: String? = null): String
    fun getScaleFactor(paramType: String): Double
    fun getApiKey(): String
    fun getRegions(): List<Any>
    fun getHostWhitelist(): List<Any>
    fun isPushEnabled(): Boolean
    fun isBiometricEnabled(): Boolean
    fun isRootDetectionEnabled(): Boolean
    fun getSupportedLocales(): List<Any>
    fun isLoggingEnabled(): Boolean
    fun isDarkTheme(): Boolean
    fun getImageLoaderConfig(): ImageLoaderConfig
    fun getCountryCodes(): List<Any>
    fun getCurrency(): String
    fun getUserAgent(): String
    fun termsOfServiceUrl(locale: String? = null): String
    /**
     * The default returns null, so callers must handle an unknown size when the host does not
     * override it.
     */
    fun getScreenSize(): Size? { return null }
    fun getDeviceId(): String
    fun getHeaders(): Map<String, String>
    fun getMaxRetries(): Int
    fun getPackageName(): String
    fun getLocaleTag(): String
    fun getVersionCode(): Int
    fun getDisplayName(locale: String): String
    fun isOfflineMode(): Boolean
    fun getDefaultWebProxyController(): ProxyController
    fun idTypes(region: String? = null): List<Any>
    fun isNotificationEnabled(): Boolean
    fun getBuildType(): String
    fun getAllowedHosts(): List<Any>
    fun getEnvironmentName(): String
    fun getQueryParams(): Map<String, String>
    /**
     * Like getScreenSize, the default returns null, and callers must handle that case.
     */
    fun getMaxImageSize(): Size? { return null }
    fun isDebugMode(): Boolean
    fun getTags(): List<Any>
    fun getAuthToken(): String
    fun getTimeZone(): String
    fun getCardTypes(): List<Any>
    fun getRegion(): String
    fun getSupportedAbis(): Array<String>
    fun isCrashReportingEnabled(): Boolean
    fun getAppVersion(): String
    fun gatewayRedirectUrl(path: String? = null): String
    fun getPaymentMethodType(): PaymentMethodTypes
    fun isPaymentMethodAvailable(paymentMethod: String): Boolean
    fun getMerchantId(): String
    fun getPaymentChannels(): List<Any>
    fun getTimeoutSeconds(): Int
    /**
     * Values in the returned map may be null, so a present key does not guarantee a value.
     */
    fun getChannelParams(currency: String): Map<String, Any?>
    fun getClientSecret(): String
    fun getRefreshToken(): String
    fun getInputFilter(): InputFilter?
    fun getDefaultChannel(): PaymentChannel
    /**
     * Both components are typed Any, so callers cast each one; getBounds and getLimits have the
     * same shape.
     */
    fun getRange(): Pair<Any, Any>
    fun isWalletEnabled(): Boolean
    fun getAppId(): String
    fun getSessionId(): String
    fun getDeviceModel(): String
    fun getOsVersion(): String
    fun getVerificationCode(): String
    fun getReferralCode(): String
    fun getStatusBarColor(): Int
    fun getRetryDelay(): Int
    fun getProviders(): List<Any>
    fun getCacheDir(): String
    fun getRoutes(): List<Any>
    fun getSignature(): String
    fun getAccounts(): List<Any>
    fun getLogTag(): String
    /**
     * Returns nothing; the implementation works on the given EditText and Editable directly.
     */
    fun applyInputMask(editText: EditText, text: Editable)
    fun getBanners(): List<Any>
    fun isSandbox(): Boolean
    fun getDialogStyle(context: Context, hasExtra: Boolean): DialogStyle?
    fun getCountryName(): String
    /**
     * Nullable, and shaped by two flags passed through to the implementation.
     */
    fun getAnimationConfig(hasFragmentManager: Boolean, hasExtra: Boolean): AnimationConfig?
    fun getConfigMap(): Map<String, Any>
    fun getFlags(): List<Any>
    fun getMenuItems(): List<Any>
    fun getExtraParams(): Map<String, Any>
    /**
     * Returns an array of filters, unlike getInputFilter, which returns one nullable filter.
     */
    fun getInputFilters(): Array<InputFilter>
    fun getSearchHistory(): List<Any>
    fun getUserToken(): String
    fun getExtras(): Map<String, Any>
    fun isVerified(): Boolean
    fun getHistory(): List<Any>
    fun getLanguage(): String
    fun getFavorites(): List<Any>
    fun getPlatform(): String
    fun getNotificationChannels(): List<Any>
    fun getDeepLinks(): List<Any>
    fun getLocalizedString(key: String): String
    fun getLastError(): String
    /**
     * The default ignores hasFragmentManager and returns an empty label.
     */
    fun getDisplayLabel(hasFragmentManager: Boolean): String { return "" }
    fun getHint(): String
    fun getDescription(): String
    fun isPremium(): Boolean
    fun getSubtitle(): String
    fun getMetadata(): Map<String, Any>
    fun getRegionCode(): String
    fun getCategories(): List<Any>
    fun isKycRequired(): Boolean
    fun getKycStatus(): String
    fun getBounds(): Pair<Any, Any>
    fun getTransactions(): List<Any>
    fun getTimestamp(): String
    fun getLimits(): Pair<Any, Any>
}
