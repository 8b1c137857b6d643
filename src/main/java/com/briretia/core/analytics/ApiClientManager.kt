/*
 * Builds and caches Retrofit API instances over an HTTP client whose base URL follows a runtime
 * setting. The init block assembles the client builder with converters, a cookie jar, a header
 * interceptor and, in debug builds, body logging, then creates the first RetrofitClient on the
 * default URL. Each getApi call first calls sync() on the config from the Hilt entry point. If the
 * effective base URL changed, it rebuilds the client and empties the cache. It then returns one
 * cached instance per interface class.
 */
package com.briretia.core.analytics

import android.app.Application
import com.briretia.core.utils.EnvUtils
import com.briretia.core.service.ServiceEntryPoint
import app.converter.ProtoConverterFactory
import app.converter.StringConverterFactory
import com.briretia.core.network.HeaderInterceptor
import com.briretia.core.network.HttpClient
import com.briretia.core.network.NetworkClientHolder
import com.briretia.core.network.RetrofitClient
import dagger.hilt.EntryPoints
import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber

class ApiClientManager(private val application: Application) {
    /**
     * Resolved on the first getApi call rather than in init, so the entry point is looked up only
     * when an API is requested.
     */
    private val configLazy: Lazy<ServiceEntryPoint> = lazy { create(application) }
    private val config: ServiceEntryPoint get() = configLazy.value

    companion object {

        private fun defaultBaseUrl(): String = EnvUtils.baseUrl()

        private fun create(application: Application): ServiceEntryPoint =
            EntryPoints.get(application, ServiceEntryPoint::class.java)
    }

    private val okHttpBuilder: HttpClient.Builder
    private var retrofit: RetrofitClient

    /**
     * Holds only instances made by the current retrofit; it is cleared each time retrofit is
     * replaced, so no cached instance keeps an old base URL.
     */
    private val apiCache = HashMap<Class<*>, Any>()

    /**
     * The base URL the current retrofit was built with; getApi compares against it to decide on a
     * rebuild.
     */
    private var currentBaseUrl: String = ""

    init {
        Timber.tag("okHttp").i("EventApiFactory init")
        okHttpBuilder = HttpClient.Builder()
            .setBaseUrl(defaultBaseUrl())
            .setCacheDir(application.cacheDir.path + "http")
            .addFactory(StringConverterFactory())
            .addFactory(ProtoConverterFactory.create())
            .setCookieJar(NetworkClientHolder.getInstance().cookieJar)
            .addInterceptor(HeaderInterceptor(application)).apply {
                if (EnvUtils.isDebug()) {
                    val loggingInterceptor = HttpLoggingInterceptor().apply {
                        level = HttpLoggingInterceptor.Level.BODY
                    }
                    addInterceptor(loggingInterceptor)
                }
            }
        currentBaseUrl = defaultBaseUrl()
        retrofit = RetrofitClient(
            application,
            okHttpBuilder.build()
        )
    }

    /**
     * Returns Any, so callers cast to the interface class they passed.
     */
    fun getApi(apiImpl: Class<*>): Any {

        config.getConfig().sync()
        val newBaseUrl = config.getConfig().getCustomBaseUrl()
        // Rebuild the client whenever the configured base URL changes
        if (newBaseUrl?.isNotEmpty() == true && newBaseUrl != currentBaseUrl) {
            okHttpBuilder.setBaseUrl(newBaseUrl)
            retrofit = RetrofitClient(
                application,
                okHttpBuilder.build()
            )
            apiCache.clear()
            currentBaseUrl = newBaseUrl
        } else if ((newBaseUrl.isNullOrEmpty()) && currentBaseUrl != defaultBaseUrl()) {
            okHttpBuilder.setBaseUrl(defaultBaseUrl())
            retrofit = RetrofitClient(
                application,
                okHttpBuilder.build()
            )
            apiCache.clear()
            currentBaseUrl = defaultBaseUrl()
        }

        if (apiCache.containsKey(apiImpl)) {
            return apiCache[apiImpl]!!
        }
        return retrofit.createApi<Any>(apiImpl).apply {
            apiCache[apiImpl] = this
        }
    }
}
