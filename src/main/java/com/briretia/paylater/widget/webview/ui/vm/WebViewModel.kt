package com.briretia.paylater.widget.webview.ui.vm

import androidx.lifecycle.ViewModel
import com.briretia.core.analytics.AnalyticsTracker
import com.blankj.utilcode.util.Utils
import com.briretia.core.utils.AppEnv
import com.briretia.paylater.PaylaterApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import proto.ActionOuterClass.Action
import wendu.dsbridge.CompletionHandler
import java.util.HashMap

/** The web screens' calls for their page: requests to the app's backend made for the page, and its analytics events. */
class WebViewModel : ViewModel() {
    /** The app's own client, so the page's requests go in the app's session. */
    private val client get() = (Utils.getApp() as PaylaterApp).apiFactory.httpClient()

    /**
     * Makes the page's request ("method", "url": a path or a URL of the app's backend, "headers", "data": the JSON
     * body) and answers the backend's reply as it came, or {"code":"NETWORK_ERROR"} when none came.
     */
    suspend fun proxyRequest(params: HashMap<*, *>?, handler: CompletionHandler<Any?>) {
        val answer = withContext(Dispatchers.IO) {
            try {
                val url = params?.get("url")?.toString().orEmpty()
                val method = params?.get("method")?.toString()?.uppercase() ?: "GET"
                val body = (params?.get("data") as? Map<*, *>)?.let { JSONObject(it).toString() }
                val target = (if (url.startsWith("http")) url else AppEnv.baseUrl() + "/" + url.trimStart('/')).toHttpUrl()
                val base = AppEnv.baseUrl().toHttpUrl()
                require(target.scheme == base.scheme && target.host == base.host && target.port == base.port) { "url is not on the app's backend" }
                val request = Request.Builder()
                    .url(target)
                    .method(method, body?.toRequestBody("application/json".toMediaType()))
                (params?.get("headers") as? Map<*, *>)?.forEach { (k, v) -> request.header(k.toString(), v.toString()) }
                client.newCall(request.build()).execute().use { it.body?.string() }
            } catch (e: Exception) {
                JSONObject().put("code", "NETWORK_ERROR").put("message", e.message).toString()
            }
        }
        handler.complete(answer)
    }

    /** Logs the page's event ("action", "extras") and answers true, or false for an action the app does not know. */
    suspend fun trackingEvent(params: HashMap<*, *>?, handler: CompletionHandler<Any?>) {
        val action = Action.values().firstOrNull { it.name == params?.get("action")?.toString() }
        if (action != null) {
            AnalyticsTracker.logAction(action, extras = (params?.get("extras") as? Map<*, *>)?.entries?.associate { it.key.toString() to it.value })
        }
        handler.complete(action != null)
    }
}
