package com.briretia.paylater.quavivel

import android.content.Intent
import android.net.Uri
import com.blankj.utilcode.util.Utils
import java.util.concurrent.ConcurrentHashMap

/**
 * Takes a user who is not logged in to the app through the host's login page for an OAuth request: the
 * authorization URL opens in OAuthWebViewActivity, and when the page redirects to the callback URL its code, state,
 * error and error description go to the request that started it. Requests are kept by the state they were
 * started with; closing the page ends the request as access_denied.
 */
class AuthNavigator private constructor() {

    companion object {
        val instance = AuthNavigator()
    }

    private class Request(val callbackUrl: Uri, val callback: (String?, String?, String?, String?) -> Unit)

    private val requests = ConcurrentHashMap<String, Request>()

    fun startAuth(state: String, authUrl: String, callbackUrl: String, callback: (String?, String?, String?, String?) -> Unit) {
        requests[state] = Request(Uri.parse(callbackUrl), callback)
        val app = Utils.getApp()
        app.startActivity(
            Intent(app, OAuthWebViewActivity::class.java)
                .putExtra(OAuthWebViewActivity.EXTRA_URL, authUrl)
                .putExtra(OAuthWebViewActivity.EXTRA_STATE, state)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    fun cancelRequest(state: String) {
        requests.remove(state)
    }

    /** Called for each page the login page goes to; true when it is the request's callback, which ends the request. */
    fun onRedirect(state: String, uri: Uri): Boolean {
        val request = requests[state] ?: return false
        if (uri.host != request.callbackUrl.host || uri.path != request.callbackUrl.path) return false
        requests.remove(state)
        request.callback(
            uri.getQueryParameter("code"),
            uri.getQueryParameter("state"),
            uri.getQueryParameter("error"),
            uri.getQueryParameter("error_description")
        )
        return true
    }

    /** The login page closed: a request it did not finish ends as declined. */
    fun onClosed(state: String) {
        requests.remove(state)?.callback?.invoke(null, null, "access_denied", "the login page was closed")
    }
}
