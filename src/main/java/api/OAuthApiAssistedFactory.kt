package api

import okhttp3.OkHttpClient

/** Makes the OAuth API factory on a given HTTP client (Dagger's assisted-injection factory shape). */
fun interface OAuthApiAssistedFactory {
    fun create(httpClient: OkHttpClient): OAuthApiFactory
}
