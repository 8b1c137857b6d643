package api

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

/** The app's HTTP client for its backend (AppEnv.baseUrl()), one per app; it keeps the cookies the backend sets (the login session). */
class ApiFactory {
    private val kept = ArrayList<Cookie>()

    private val cookies = object : CookieJar {
        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) = synchronized(kept) {
            kept.removeAll { old -> cookies.any { it.name == old.name && it.domain == old.domain } }
            kept.addAll(cookies)
            Unit
        }

        override fun loadForRequest(url: HttpUrl): List<Cookie> = synchronized(kept) { kept.filter { it.matches(url) } }
    }
    private var client: OkHttpClient? = null

    @Synchronized
    fun httpClient(): OkHttpClient = client ?: OkHttpClient.Builder().cookieJar(cookies).build().also { client = it }

    /** Drops the client and its cookies (at logout): its open connections close, the next call makes a new one without the session. */
    @Synchronized
    fun reset() {
        client?.connectionPool?.evictAll()
        client = null
        synchronized(kept) { kept.clear() }
    }
}
