/*
 * Declares the calls a web screen serves to its page, plus JsApi, the object DSBridge registers to
 * receive them. Each JsApi method takes the page's raw argument, usually a JSONObject, converts it
 * into plain Kotlin values, and forwards it to the bridge. Asynchronous calls answer through the
 * CompletionHandler passed along with them. Of the calls, only fetchData has a default body.
 */
package com.briretia.paylater.widget.webview.common

import android.os.Bundle
import android.webkit.JavascriptInterface
import org.json.JSONArray
import org.json.JSONObject
import wendu.dsbridge.CompletionHandler
import java.util.HashMap

/** What a web screen offers its page: each call answers through the CompletionHandler it was given. */
interface WebViewBridge {
    /** The page the screen shows. */
    fun getPageUrl(): String

    fun getWebUrl(): String

    fun proxyRequest(params: HashMap<*, *>?, handler: CompletionHandler<Any?>)

    /** The data the screen keeps for the page's client; a screen with none answers null. */
    fun fetchData(clientId: String?, handler: CompletionHandler<Any?>) {
        // Completing with null still answers the call, so the page's callback runs.
        handler.complete(null)
    }

    fun trackingEvent(params: HashMap<*, *>?, handler: CompletionHandler<Any?>)

    fun openCardScan(resultHandler: CompletionHandler<Any?>)

    fun setSystemBarsStyle(lightStatusBar: Boolean, lightNavigationBar: Boolean, stateColor: Int)

    fun bindEmail(handler: CompletionHandler<Any?>)

    fun finishWithContractResult(result: Boolean)

    fun finishWithBundle(bundle: Bundle?)

    /** The bridge's JS API object (DSBridge, default namespace): the page's arguments turned into the bridge's. */
    class JsApi(private val bridge: WebViewBridge) {
        // A synchronous call: the returned string goes straight back to the page.
        @JavascriptInterface
        fun getWebUrl(args: Any?): String = bridge.getWebUrl()

        @JavascriptInterface
        fun proxyRequest(args: Any?, handler: CompletionHandler<Any?>) = bridge.proxyRequest(toMap(args), handler)

        // {"clientId":"a"} gives "a", and a bare string "a" is used as the id itself. optString
        // returns "" for a missing key, so {} gives "", and the string fallback applies only to
        // non-object arguments.
        @JavascriptInterface
        fun fetchData(args: Any?, handler: CompletionHandler<Any?>) =
            bridge.fetchData((args as? JSONObject)?.optString("clientId") ?: args as? String, handler)

        @JavascriptInterface
        fun trackingEvent(args: Any?, handler: CompletionHandler<Any?>) = bridge.trackingEvent(toMap(args), handler)

        @JavascriptInterface
        fun openCardScan(args: Any?, handler: CompletionHandler<Any?>) = bridge.openCardScan(handler)

        @JavascriptInterface
        fun setSystemBarsStyle(args: Any?) {
            val style = args as JSONObject
            // Missing keys fall back to false, false and 0.
            bridge.setSystemBarsStyle(style.optBoolean("lightStatusBar"), style.optBoolean("lightNavigationBar"), style.optInt("stateColor"))
        }

        @JavascriptInterface
        fun bindEmail(args: Any?, handler: CompletionHandler<Any?>) = bridge.bindEmail(handler)

        // True only for a bare boolean true or for {"result":true}; every other argument gives
        // false.
        @JavascriptInterface
        fun finishWithContractResult(args: Any?) = bridge.finishWithContractResult(args == true || (args as? JSONObject)?.optBoolean("result") == true)

        @JavascriptInterface
        fun finishWithBundle(args: Any?) {
            // Each value is stored in string form, so {"n":1} puts "1" under "n"; a non-object
            // argument passes null.
            bridge.finishWithBundle((args as? JSONObject)?.let { o ->
                Bundle().apply { o.keys().forEach { putString(it, o.get(it).toString()) } }
            })
        }

        // Gives null for anything but a JSONObject.
        private fun toMap(args: Any?): HashMap<String, Any?>? = (args as? JSONObject)?.let { plain(it) as HashMap<String, Any?> }

        // Works recursively: nested objects become HashMaps and arrays become lists, so the bridge
        // sees no org.json types.
        private fun plain(value: Any?): Any? = when (value) {
            is JSONObject -> HashMap<String, Any?>().also { m -> value.keys().forEach { m[it] = plain(value.get(it)) } }
            is JSONArray -> (0 until value.length()).map { plain(value.get(it)) }
            // JSON's null marker becomes a Kotlin null.
            JSONObject.NULL -> null
            else -> value
        }
    }
}
