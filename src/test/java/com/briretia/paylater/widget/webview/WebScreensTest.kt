/*
 * Drives WebViewActivity and WebTaskFragment under Robolectric with HostApiServer running,
 * checking the URL each screen loads and how the bridge answers calls made through DWebView.call.
 * Synchronous calls return their JSON directly. Asynchronous calls name a _dscbstub, and answer()
 * polls the shadow's last evaluated JavaScript for that name. The contract test runs the URL,
 * proxy, card scan, system bar and finish calls in that order on one activity; the last call
 * closes it. The proxy test calls WebViewModel directly. The task test covers the back key and
 * both buttons of the load-error dialog.
 */
package com.briretia.paylater.widget.webview

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.briretia.paylater.challenge.task.WebTaskFragment
import com.briretia.paylater.widget.webview.common.AbstractWebFragment
import com.briretia.paylater.widget.webview.common.CardScanActivity
import com.briretia.paylater.widget.webview.ui.WebViewActivity
import com.briretia.paylater.widget.webview.ui.vm.WebViewModel
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.hostapi.HostApiServer
import wendu.dsbridge.DWebView
import java.net.URL

/** The web screens: the page they load (served by the host API stand-in) and the page's bridge calls. */
@RunWith(RobolectricTestRunner::class)
class WebScreensTest {
    private val pageUrl = "https://web.test.example/bnpl/under-age-error"

    /**
     * Both screens inflate a DWebView with this id, so one lookup serves an activity host and a
     * fragment host.
     */
    private fun webView(activity: Activity) = activity.findViewById<DWebView>(com.briretia.commonbiz.R.id.web_view)

    /** The page's answer to its call through callback [cb], once the main thread has run. */
    private fun answer(webView: DWebView, cb: String, until: Long = 10_000): JSONObject {
        val end = System.currentTimeMillis() + until
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            val js = shadowOf(webView).lastEvaluatedJavascript
            // For a script such as cb1({...}.data); the parsed JSON is the text between cb1( and
            // .data);.
            if (js != null && js.contains("$cb(")) return JSONObject(js.substringAfter("$cb(").substringBefore(".data);"))
            Thread.sleep(20)
        }
        // The loop gives up after until milliseconds without a matching script.
        throw AssertionError("no answer to $cb")
    }

    @Test
    fun webScreenLoadsTheContractsPageAndAnswersItsBridgeCalls() {
        HostApiServer.start()
        // The contract carries the page URL, a title and the UNDER_AGE type that the finish call
        // later returns.
        val contract = WebViewActivity.Contract.ContractType(pageUrl, "Sorry", "UNDER_AGE")
        val controller = Robolectric.buildActivity(
            WebViewActivity::class.java,
            Intent().putExtra(WebViewActivity.EXTRA_CONTRACT, contract)
        ).setup()
        val activity = controller.get()
        val webView = webView(activity)
        assertEquals(pageUrl, shadowOf(webView).lastLoadedUrl)
        // The page's text is read from the server directly, since the shadow WebView does not
        // render content.
        assertTrue(URL(pageUrl).readText().contains("between 21 and 65"))

        // The page asks for its URL, then proxies a host API call made without a session.
        assertEquals(pageUrl, JSONObject(webView.call("getWebUrl", "{}")).getString("data"))
        webView.call("proxyRequest", """{"data":{"url":"api/kyc/flow","method":"GET"},"_dscbstub":"cb1"}""")
        // The proxied call has no session, so the host API's UNAUTHORIZED answer comes back inside
        // the bridge's data field.
        assertEquals("UNAUTHORIZED", JSONObject(answer(webView, "cb1").getString("data")).getString("code"))

        // A card scan: the scanner's number, month and year come back by name.
        webView.call("openCardScan", """{"data":null,"_dscbstub":"cb2"}""")
        // The bridge starts CardScanActivity for a result, and the test answers that same intent.
        val scan = shadowOf(activity).nextStartedActivityForResult
        assertEquals(CardScanActivity::class.java.name, scan.intent.component!!.className)
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(CardScanActivity.EXTRA_CARD, arrayListOf("4111111111111111", "09", "2031")))
        val card = JSONObject(answer(webView, "cb2").getString("data"))
        assertEquals("4111111111111111", card.getString("cardNumber"))
        assertEquals("2031", card.getString("expirationYear"))

        // A light status bar asks for dark status bar icons.
        webView.call("setSystemBarsStyle", """{"data":{"lightStatusBar":true,"lightNavigationBar":true,"stateColor":${android.R.color.white}}}""")
        val flags = activity.window.decorView.systemUiVisibility
        // Exactly the two light flags end up set on the decor view.
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, flags)

        // The page's contract result closes the screen with the contract's code.
        webView.call("finishWithContractResult", """{"data":false}""")
        assertTrue(activity.isFinishing)
        // With false data the screen closes with result code 120 and puts the contract type in the
        // result intent.
        assertEquals(120, shadowOf(activity).resultCode)
        assertEquals("UNDER_AGE", shadowOf(activity).resultIntent.getStringExtra("CONTRACT_TYPE"))
    }

    @Test
    fun proxyAnswersARequestOffTheAppsBackendWithoutMakingIt() {
        HostApiServer.start()
        var answer: Any? = null
        // proxyRequest hands its answer to the lambda; for this URL the answer's code is
        // NETWORK_ERROR.
        runBlocking { WebViewModel().proxyRequest(hashMapOf("url" to pageUrl, "method" to "GET")) { answer = it } }
        assertEquals("NETWORK_ERROR", JSONObject(answer.toString()).getString("code"))
    }

    @Test
    fun webTaskPageThatFailsToLoadOffersRetryOrLeaving() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = WebTaskFragment.newInstance(AbstractWebFragment.Companion.Arguments("https://web.test.example/faq"))
        // commitNow attaches the fragment at once, so its web view can be looked up on the next
        // line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val webView = webView(host)
        assertEquals("https://web.test.example/faq", shadowOf(webView).lastLoadedUrl)

        // The back key is kept from the page on release.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(host.window.decorView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)))

        // Shows the load-error dialog directly instead of failing a real load.
        fragment.handleWebViewError()
        val popup = ShadowDialog.getLatestDialog() as AlertDialog
        popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The positive button reloads the page once.
        assertEquals(1, shadowOf(webView).reloadInvocations)

        fragment.handleWebViewError()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The negative button finishes the host activity.
        assertTrue(host.isFinishing)
    }
}
