package com.briretia.core.network

import java.io.File
import okhttp3.Cache
import okhttp3.CookieJar
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Converter

/** The app's HTTP client for one base URL: the OkHttp client (disk cache, cookie jar, interceptors) and the body converters. */
class HttpClient private constructor(
    val baseUrl: String,
    val okHttpClient: OkHttpClient,
    val factories: List<Converter.Factory>
) {
    /** Reusable: each [build] makes a client from the settings as they are then. */
    class Builder {
        private var baseUrl = ""
        private var cacheDir: String? = null
        private var cookieJar: CookieJar = CookieJar.NO_COOKIES
        private val factories = ArrayList<Converter.Factory>()
        private val interceptors = ArrayList<Interceptor>()

        fun setBaseUrl(url: String) = apply { baseUrl = url }

        fun setCacheDir(path: String) = apply { cacheDir = path }

        fun addFactory(factory: Converter.Factory) = apply { factories.add(factory) }

        fun setCookieJar(jar: CookieJar) = apply { cookieJar = jar }

        fun addInterceptor(interceptor: Interceptor) = apply { interceptors.add(interceptor) }

        fun build(): HttpClient {
            val ok = OkHttpClient.Builder().cookieJar(cookieJar)
            cacheDir?.let { ok.cache(Cache(File(it), CACHE_SIZE)) }
            interceptors.forEach { ok.addInterceptor(it) }
            return HttpClient(baseUrl, ok.build(), ArrayList(factories))
        }
    }

    companion object {
        private const val CACHE_SIZE = 10L * 1024 * 1024
    }
}
