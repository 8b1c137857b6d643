package com.briretia.core.analytics

import android.app.Application
import com.briretia.core.utils.EnvUtils
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import config.IConfig
import app.converter.ProtoConverterFactory
import app.converter.StringConverterFactory
import di.EntryPoints
import network.ApiServiceFactory
import network.AppCookiePersistor
import network.AppInterceptor
import network.HttpClientConfig
import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber

class ApiClientManager(private val application: Application) {
    /**
     * Lazy so the EntryPoints lookup happens on the first getApi call, not at construction.
     */
    private val configLazy: Lazy<IConfig> = lazy { create(application) }
    private val config: IConfig get() = configLazy.value

    companion object {

        private fun defaultBaseUrl(): String = EnvUtils.baseUrl()

        private fun create(application: Application): IConfig =
            EntryPoints.get(application, IConfig::class.java)
    }

    private val okHttpBuilder: HttpClientConfig.Builder
    private var retrofit: ApiServiceFactory

    /**
     * Keyed by the interface class. It is cleared on every rebuild so no service built for an old
     * base URL is returned.
     */
    private val apiCache = HashMap<Class<*>, Any>()

    private var currentBaseUrl: String = ""

    init {
        Timber.tag("okHttp").i("EventApiFactory init")
        okHttpBuilder = HttpClientConfig.Builder()
            .baseUrl(defaultBaseUrl())
            .cachePath(application.cacheDir.path + "http")
            .addConverterFactory(StringConverterFactory())
            .addConverterFactory(ProtoConverterFactory.create())
            .cookieJar(
                PersistentCookieJar(
                    SetCookieCache(),
                    AppCookiePersistor()
                )
            )
            .addInterceptor(AppInterceptor(application)).apply {
                // Full body logging is added only in debug builds.
                if (EnvUtils.isDebug()) {
                    val loggingInterceptor = HttpLoggingInterceptor().apply {
                        level = HttpLoggingInterceptor.Level.BODY
                    }
                    addInterceptor(loggingInterceptor)
                }
            }
        // Records the base URL the current retrofit was built with, for the comparisons in getApi.
        currentBaseUrl = defaultBaseUrl()
        retrofit = ApiServiceFactory(
            application,
            okHttpBuilder.build()
        )
    }

    fun getApi(apiImpl: Class<*>): Any {

        // Reloaded on every call, so a host change takes effect at the next getApi.
        config.hostSettings().load()
        val newBaseUrl = config.hostSettings().baseUrl()
        // Rebuild the client whenever the configured base URL changes
        if (newBaseUrl?.isNotEmpty() == true && newBaseUrl != currentBaseUrl) {
            // The same builder is reused, so converters, cookie jar and interceptors carry over;
            // only the base URL changes.
            okHttpBuilder.baseUrl(newBaseUrl)
            retrofit = ApiServiceFactory(
                application,
                okHttpBuilder.build()
            )
            apiCache.clear()
            currentBaseUrl = newBaseUrl
        } else if ((newBaseUrl.isNullOrEmpty()) && currentBaseUrl != defaultBaseUrl()) {
            okHttpBuilder.baseUrl(defaultBaseUrl())
            retrofit = ApiServiceFactory(
                application,
                okHttpBuilder.build()
            )
            apiCache.clear()
            currentBaseUrl = defaultBaseUrl()
        }

        if (apiCache.containsKey(apiImpl)) {
            return apiCache[apiImpl]!!
        }
        return retrofit.create(apiImpl).apply {
            apiCache[apiImpl] = this
        }
    }
}
