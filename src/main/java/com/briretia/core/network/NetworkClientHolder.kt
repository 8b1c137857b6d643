package com.briretia.core.network

import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache

/** The app's network clients' shared cookie jar (the backend's session cookie among them), one per app. */
class NetworkClientHolder private constructor() {
    val cookieJar = PersistentCookieJar(SetCookieCache(), AppCookieStore())

    /** Forgets every cookie, kept ones too: the next request goes without a session. */
    fun clear() = cookieJar.clear()

    companion object {
        private val holder by lazy { NetworkClientHolder() }

        @JvmStatic
        fun getInstance(): NetworkClientHolder = holder
    }
}
