/*
 * Backs a persistent cookie jar with shared preferences: saveAll and removeAll address entries by
 * a key built from each cookie, and loadAll parses the stored strings back against the URL held in
 * that key.
 */
package com.briretia.core.network

import android.content.Context
import com.blankj.utilcode.util.Utils
import com.franmontiel.persistentcookiejar.persistence.CookiePersistor
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl

/** The app's lasting cookies, kept in its preferences (one entry per cookie's scheme, domain, path and name). */
class AppCookieStore : CookiePersistor {
    private val prefs get() = Utils.getApp().getSharedPreferences("app_cookies", Context.MODE_PRIVATE)

    private fun key(c: Cookie) = (if (c.secure) "https://" else "http://") + c.domain + c.path + "|" + c.name

    /**
     * Entries whose value is not a string, or that Cookie.parse rejects, are skipped.
     */
    override fun loadAll(): List<Cookie> = prefs.all.mapNotNull { (key, value) ->
        Cookie.parse(key.substringBefore('|').toHttpUrl(), value as? String ?: return@mapNotNull null)
    }

    /**
     * A cookie with the same key overwrites the older entry; apply writes asynchronously.
     */
    override fun saveAll(cookies: Collection<Cookie>) {
        val edit = prefs.edit()
        cookies.forEach { edit.putString(key(it), it.toString()) }
        edit.apply()
    }

    override fun removeAll(cookies: Collection<Cookie>) {
        val edit = prefs.edit()
        cookies.forEach { edit.remove(key(it)) }
        edit.apply()
    }

    override fun clear() {
        prefs.edit().clear().apply()
    }
}
