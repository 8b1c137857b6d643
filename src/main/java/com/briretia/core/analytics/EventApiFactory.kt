/*
 * Builds one HTTP client at construction with converters, a cookie jar and a header interceptor,
 * plus body-level logging in debug builds. createApi resolves the base URL on each call. When that
 * URL changes, it rebuilds the client from the retained builder and clears the per-class API
 * cache.
 */
package com.briretia.core.analytics

import android.app.Application
import com.briretia.core.network.HeaderInterceptor
import com.briretia.core.network.HttpClient
import com.briretia.core.network.NetworkClientHolder
import com.briretia.core.network.RetrofitClient
import com.briretia.core.service.ServiceEntryPoint
import com.briretia.core.utils.EnvUtils
import app.converter.ProtoConverterFactory
import app.converter.StringConverterFactory
import dagger.hilt.EntryPoints
import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber

@Suppress("UNCHECKED_CAST")
class EventApiFactory(private val application: Application) {

    /**
     * Holds one API instance per requested class; it is cleared on every rebuild so that no
     * instance outlives the base URL it was made with.
     */
    private val apiCache = HashMap<Class<*>, Any>()

    // Base URL the current client was built with
    private var currentBaseUrl: String = ""

    /**
     * Read from EnvUtils on each access, so the revert check in createApi compares against the
     * current default.
     */
    private val baseUrl: String
        get() = EnvUtils.baseUrl()

    private val serviceEntryPoint: ServiceEntryPoint by lazy {
        EntryPoints.get(application, ServiceEntryPoint::class.java)
    }

    private var retrofit: RetrofitClient? = null

    /**
     * Kept after init so createApi can build a new client that has the same converters, cookie jar
     * and interceptors.
     */
    private val clientBuilder: HttpClient.Builder

    init {
        Timber.tag("okHttp").d("EventApiFactory init")
        val builder = HttpClient.Builder().apply {
            setBaseUrl(baseUrl)
            // The suffix is appended without a separator, so "/x/cache" yields "/x/cachehttp".
            setCacheDir(application.cacheDir.path + "http")
            addFactory(StringConverterFactory())
            addFactory(ProtoConverterFactory.create())
            setCookieJar(NetworkClientHolder.getInstance().cookieJar)
            addInterceptor(HeaderInterceptor(application))
        }
        if (EnvUtils.isDebug()) {
            val logInterceptor = HttpLoggingInterceptor()
            logInterceptor.level = HttpLoggingInterceptor.Level.BODY
            builder.addInterceptor(logInterceptor)
        }
        clientBuilder = builder
        currentBaseUrl = baseUrl
        retrofit = RetrofitClient(application, builder.build())
    }

    private fun getEntryPoint(): ServiceEntryPoint {
        return serviceEntryPoint
    }

    fun <T> createApi(apiImpl: Class<*>): T {
        // The custom URL is read only after sync returns.
        getEntryPoint().getConfig().sync()
        val customBaseUrl = getEntryPoint().getConfig().getCustomBaseUrl()

        // A non-empty custom URL takes precedence; a null or empty one reverts to the default from
        // EnvUtils. The client is rebuilt only when the chosen URL differs from currentBaseUrl.
        if (!customBaseUrl.isNullOrEmpty() && customBaseUrl != currentBaseUrl) {
            clientBuilder.setBaseUrl(customBaseUrl)
            retrofit = RetrofitClient(application, clientBuilder.build())
            apiCache.clear()
            currentBaseUrl = customBaseUrl
        } else if (customBaseUrl.isNullOrEmpty() && currentBaseUrl != baseUrl) {
            clientBuilder.setBaseUrl(baseUrl)
            retrofit = RetrofitClient(application, clientBuilder.build())
            apiCache.clear()
            currentBaseUrl = baseUrl
        }

        // The cast to T is unchecked, so a mismatched T fails only where the caller uses the
        // result.
        return if (apiCache.containsKey(apiImpl)) {
            apiCache[apiImpl]
        } else {
            retrofit!!.createApi<Any>(apiImpl).apply {
                apiCache[apiImpl] = this
            }
        } as T
    }
}
