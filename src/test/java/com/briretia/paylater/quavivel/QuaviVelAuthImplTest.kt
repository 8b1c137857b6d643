/*
 * Exercises QuaviVelAuthImpl.requestAuthCallback against HostApiServer over real HTTP. The call
 * takes a PKCE code challenge and method and returns a result with a code, a message and an
 * authorization code. The login test runs the call on an IO coroutine and waits until it starts
 * OAuthWebViewActivity, then builds that activity from the captured intent. It posts the login
 * form to the server directly and feeds the resulting redirect to the web view's client, which
 * completes the pending call. The other two tests make the server refuse: once by clearing the
 * registered redirect URIs and once by sending an empty challenge.
 */
package com.briretia.paylater.quavivel

import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import api.ApiFactory
import api.OAuthApiFactory
import com.briretia.core.utils.AppEnv
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.hostapi.HostApiServer
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.Base64

/** The host's OAuth for the SDK (authorization code with PKCE) against the host API stand-in. */
@RunWith(RobolectricTestRunner::class)
class QuaviVelAuthImplTest {
    /**
     * Built on ApiFactory's HTTP client, so requests reach the running server.
     */
    private val auth = QuaviVelAuthImpl(OAuthApiFactory(ApiFactory().httpClient()))

    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    @Test
    fun userWithoutASessionLogsInOnTheHostsLoginPageAndGetsACodeForThem() {
        val app = RuntimeEnvironment.getApplication()
        val verifier = "verifier-".repeat(5)
        // The S256 method: the challenge is the unpadded base64url SHA-256 of the verifier, and
        // the later exchange succeeds only with this same verifier.
        val challenge = Base64.getUrlEncoder().withoutPadding()
            .encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray()))
        // Runs off the test thread because requestAuthCallback suspends until the redirect
        // arrives, while the test thread must keep idling the main looper.
        val pending = GlobalScope.async(Dispatchers.IO) { HostApiServer.start(); auth.requestAuthCallback(challenge, "S256") }
        val end = System.currentTimeMillis() + 15_000
        // Polls for up to 15 seconds until the login activity's start is recorded.
        while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val page = Robolectric.buildActivity(OAuthWebViewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val webView = page.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        val pageUrl = shadowOf(webView).lastLoadedUrl

        // The user types host-user-1's number and passcode into the page's form.
        val form = URL(URL(pageUrl), "/oauth/login").openConnection() as HttpURLConnection
        // Redirects are not followed, so the Location header holding the callback URL stays
        // readable.
        form.instanceFollowRedirects = false
        form.requestMethod = "POST"
        form.doOutput = true
        form.outputStream.use {
            // The request value taken from the page URL ties this form post to the pending
            // authorization.
            it.write("request=${Uri.parse(pageUrl).getQueryParameter("request")}&mobile=%2B6581234567&passcode=135790&action=allow".toByteArray())
        }
        val redirect = Uri.parse(form.getHeaderField("Location"))
        // Hands the redirect to the web view client as a main-frame redirect; the pending call
        // resumes from there.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
            override fun getUrl() = redirect
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        shadowOf(Looper.getMainLooper()).idle()

        val result = runBlocking { pending.await() }
        assertEquals("SUCCESS", result.code)
        // start() is called again here to reach the server's state; exchanging the code with the
        // matching verifier yields the logged-in user id.
        assertEquals("host-user-1", HostApiServer.start().state.exchange(result.authCode, verifier))
        // The login page finishes once it has handed over the code.
        assertTrue(page.isFinishing)
    }

    @Test
    fun answerWithoutRedirectIsReadAsAnErrorBody() = runBlocking {
        // The host no longer has the app's callback on record for its clients.
        val state = HostApiServer.start().state
        // Both client ids are cleared here and restored in finally, so later tests find the
        // callback URI registered again.
        val clients = listOf("YOUR_CLIENT_ID", "YOUR_DEBUG_CLIENT_ID")
        clients.forEach { state.setRedirectUris(it) }
        try {
            val result = auth.requestAuthCallback("challenge", "S256")
            assertEquals("INVALID_REDIRECT_URI", result.code)
            assertEquals("redirect_uri not registered for this client", result.message)
        } finally {
            clients.forEach { state.setRedirectUris(it, AppEnv.baseUrl() + "/quavivel/callback") }
        }
    }

    @Test
    fun redirectToTheCallbackWithoutACodeGivesItsError() = runBlocking {
        HostApiServer.start()
        // An empty challenge makes the server answer without a code; its error and description
        // become the result's code and message.
        val result = auth.requestAuthCallback("", "S256")
        assertEquals("invalid_request", result.code)
        assertEquals("PKCE S256 code_challenge required", result.message)
        assertNull(result.authCode)
    }
}
