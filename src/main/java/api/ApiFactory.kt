package api

import com.briretia.core.network.NetworkClientHolder
import okhttp3.OkHttpClient

/**
 * The app's HTTP client for its backend (AppEnv.baseUrl()), one per app; it keeps the cookies the backend sets (the
 * login session) in the app's one cookie jar, which the app's other clients share.
 */
class ApiFactory {
    private var client: OkHttpClient? = null

    @Synchronized
    fun httpClient(): OkHttpClient =
        client ?: OkHttpClient.Builder().cookieJar(NetworkClientHolder.getInstance().cookieJar).build().also { client = it }

    /** Drops the client and the session's cookies (at logout): its open connections close, the next call goes without the session. */
    @Synchronized
    fun reset() {
        client?.connectionPool?.evictAll()
        client = null
        NetworkClientHolder.getInstance().clear()
    }
}
