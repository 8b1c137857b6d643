/*
 * Resolves the app's locale, persists a chosen one and wraps contexts with it. getCurrentLocale
 * uses a process-wide cached locale if there is one. Otherwise it reads a serialized locale from
 * preferences, or the system configuration when none is saved, keeps it only if its language is in
 * supportedLocales(), and else falls back to English; the result is cached and passed through
 * adjustLocale. The companion holds that cache and a flag marking a locale that came from
 * preferences. On Samsung builds that pass the One UI version check, wrapContext leaves the
 * context unchanged unless that flag is set.
 */
package com.briretia.core.bridge

import android.content.Context
import com.briretia.core.utils.SerializeUtils
import com.blankj.utilcode.util.Utils
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import locale.LocaleChangeHandler
import prefs.Prefs

interface ILocaleConfig {
    fun shouldOverrideLocale(): Boolean = false

    fun adjustLocale(locale: Locale): Locale
    fun supportedLocales(): List<Locale>

    fun getCurrentLocale(context: Context? = null): Locale {
        // Once set, the cached locale wins over preferences and the system; storeSelectLocale does
        // not change it.
        LocaleHelper.localeRef.get()?.let {
            return adjustLocale(it)
        }

        val appCtx = context ?: Utils.getApp()

        val prefs = Prefs.get(appCtx)
        val saved = prefs.getString(LocaleHelper.KEY_LANGUAGE_LOCALE, null)

        // Cleared on each uncached resolution and set again only when a saved locale deserializes
        // as a Locale.
        LocaleHelper.localeOverrideFlag.set(false)

        val resolved = if (saved != null) {
            // A failed or non-Locale deserialization yields null and goes to the English fallback
            // without trying the system locale.
            runCatching {
                (SerializeUtils.deserialize(saved) as? Locale)
                    ?.also { LocaleHelper.localeOverrideFlag.set(true) }
            }.getOrNull()
        } else {
            appCtx?.resources?.configuration?.locale
        }

        if (resolved != null && resolved.language.isNotBlank()) {
            val allowed = supportedLocales()
            // Only languages are compared, ignoring case; for example, a saved fr_CA passes if
            // fr_FR is supported and is cached with its country intact.
            if (allowed.any { resolved.language.equals(it.language, ignoreCase = true) }) {
                LocaleHelper.localeRef.set(resolved)
                return adjustLocale(resolved)
            }
        }

        val fallback = Locale.ENGLISH
        LocaleHelper.localeRef.set(fallback)
        return adjustLocale(fallback)
    }

    companion object LocaleHelper {
        private const val KEY_LANGUAGE_LOCALE = "_key_language_locale"

        /**
         * Compared exactly against Build.MANUFACTURER, so case must match.
         */
        private val samsungDevices = listOf("samsung")
        private val customLocalesStack = mutableListOf<Locale>()

        private val localeRef = AtomicReference<Locale?>()
        private val localeOverrideFlag = AtomicBoolean(false)

        fun getLocaleRef(): AtomicReference<Locale?> = localeRef
        fun getLocaleOverrideFlag(): AtomicBoolean = localeOverrideFlag

        /**
         * Reads a system property by reflection; any failure yields Unknown, which the digit check
         * in isOneUiSupported rejects.
         */
        private fun getOneUiVersion(): String {
            return try {
                java.lang.Class.forName("android.os.SystemProperties")
                    .getMethod("get", java.lang.String::class.java)
                    .invoke(null, "ro.build.version.oneui") as String
            } catch (e: Exception) {
                "Unknown"
            }
        }

        private fun isOneUiSupported(overrideEnabled: Boolean): Boolean {
            if (!overrideEnabled) return false
            val manufacturer = android.os.Build.MANUFACTURER
            if (!samsungDevices.contains(manufacturer)) return false
            val version = getOneUiVersion()
            // Only a digits-only value of 70000 or more passes; a digits-only value too large for
            // Int becomes 0 and fails.
            return if (version.isNotEmpty() && "\\d+".toRegex().matches(version)) {
                (version.toIntOrNull() ?: 0) >= 70000
            } else false
        }

        /**
         * True when nothing has been pushed or the latest push differs; false for a blank language
         * or when isOneUiSupported passes.
         */
        fun needsLocaleChange(locale: Locale, overrideEnabled: Boolean): Boolean {
            if (locale.language.isEmpty()) return false
            if (isOneUiSupported(overrideEnabled)) return false
            return customLocalesStack.isEmpty() || customLocalesStack.getOrNull(0) != locale
        }

        fun pushCustomLocale(locale: Locale) {
            // Inserts at the front, so index 0 is the latest push read by needsLocaleChange;
            // entries are never removed.
            customLocalesStack.add(0, locale)
        }

        fun wrapContext(context: Context, locale: Locale?, overrideEnabled: Boolean): Context {
            if (locale == null) return context
            if (isOneUiSupported(overrideEnabled) && !localeOverrideFlag.get()) return context

            // Changes the context's existing configuration in place, then builds the new context
            // from it.
            context.resources?.configuration?.apply { setLocale(locale) }
            return context.createConfigurationContext(context.resources.configuration)
        }
    }

    /**
     * The commit runs on the caller's dispatcher and waits for the write; then, on the main
     * thread, the action runs before LocaleChangeHandler.handle.
     */
    suspend fun storeSelectLocale(context: Context, locale: Locale, action: (() -> Unit)?) {
        val prefs = Prefs.get(context)
        prefs.edit().putString(LocaleHelper.KEY_LANGUAGE_LOCALE, SerializeUtils.serialize(locale)).commit()
        withContext(Dispatchers.Main) {
            action?.invoke()
            LocaleChangeHandler.handle(context, false)
        }
    }
}
