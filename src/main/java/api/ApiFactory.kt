package api

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

/** The app's HTTP client for its backend (AppEnv.baseUrl()), one per app; it keeps the cookies the backend sets (the login session). */
class ApiFactory {
    private val cookies = object : CookieJar {
        private val kept = ArrayList<Cookie>()

        @Synchronized
        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            kept.removeAll { old -> cookies.any { it.name == old.name && it.domain == old.domain } }
            kept.addAll(cookies)
        }

        @Synchronized
        override fun loadForRequest(url: HttpUrl): List<Cookie> = kept.filter { it.matches(url) }
    }
    private val client: OkHttpClient by lazy { OkHttpClient.Builder().cookieJar(cookies).build() }

    fun httpClient(): OkHttpClient = client
}
