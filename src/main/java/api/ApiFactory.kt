package api

import okhttp3.OkHttpClient

/** The app's HTTP client for its backend (AppEnv.baseUrl()), one per app. */
class ApiFactory {
    private val client: OkHttpClient by lazy { OkHttpClient.Builder().build() }

    fun httpClient(): OkHttpClient = client
}
