/*
 * Builds one Retrofit instance for an HttpClient and creates typed service interfaces from it.
 */
package com.briretia.core.network

import android.app.Application
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Retrofit services on an [HttpClient]: its converters first, JSON (Gson) for the rest. */
class RetrofitClient(private val application: Application, client: HttpClient) {
    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(client.baseUrl.let { if (it.endsWith("/")) it else "$it/" })
        .client(client.okHttpClient)
        .apply { client.factories.forEach { addConverterFactory(it) } }
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    /**
     * The cast is unchecked: a T that does not match apiImpl fails only where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> createApi(apiImpl: Class<*>): T = retrofit.create(apiImpl) as T
}
