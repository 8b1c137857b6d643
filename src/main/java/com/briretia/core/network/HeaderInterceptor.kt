package com.briretia.core.network

import android.app.Application
import com.briretia.core.utils.DeviceIdProvider
import java.util.Locale
import okhttp3.Interceptor
import okhttp3.Response

/** Puts the app's headers on each request: the install's device id, the app's version, the platform and the language. */
class HeaderInterceptor(private val application: Application) : Interceptor {
    private val appVersion: String by lazy {
        application.packageManager.getPackageInfo(application.packageName, 0).versionName ?: ""
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("x-device-id", DeviceIdProvider.instance.id())
            .header("x-app-version", appVersion)
            .header("x-platform", "android")
            .header("Accept-Language", Locale.getDefault().toLanguageTag())
            .build()
        return chain.proceed(request)
    }
}
