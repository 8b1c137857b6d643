package api

import com.briretia.core.utils.AppEnv
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit services for the host's OAuth calls on AppEnv.baseUrl(): the given client with redirects not followed,
 * so the authorize call's 302 and its Location reach the caller.
 */
class OAuthApiFactory(httpClient: OkHttpClient) {
    private val retrofit = Retrofit.Builder()
        .baseUrl(AppEnv.baseUrl())
        .client(httpClient.newBuilder().followRedirects(false).followSslRedirects(false).build())
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    fun <T> create(service: Class<T>): T = retrofit.create(service)
}
