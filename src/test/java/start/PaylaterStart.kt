package start

import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import app.geo.GeoInfo
import com.alibaba.android.arouter.launcher.ARouter
import com.briretia.paylater.moudle.main.ui.MainActivity
import com.briretia.paylater.quavivel.OAuthWebViewActivity
import com.briretia.paylater.quavivel.QuaviVelInitialActivity
import com.quavivel.android.sdk.platform.api.core.JoliResult
import config.AccountManager
import config.DigitalManager
import org.json.JSONArray
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sdk.entry.QuavivelSdk
import stubs.hostapi.HostApiServer
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration

/**
 * The README's start command (not part of the test run): the app's own start under Robolectric against the
 * platform and host API stand-ins. PaylaterApp, then the main screen (/path/main), which opens the mini-app entry
 * screen through ARouter with QUAVIVEL_GAME and then QUAVIVEL_DRAMA, printing what happened. The host user is not
 * logged in, so the SDK's login goes through the host's login page, where this runner types host-user-1's number and
 * passcode as the user would.
 * `mvn -B -o -q test -Dtest=PaylaterStart -Dsurefire.failIfNoSpecifiedTests=false`
 */
@RunWith(RobolectricTestRunner::class)
class PaylaterStart {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun start() {
        HostApiServer.start()
        println("== app: ${app.javaClass.name}")
        ARouter.getInstance().build("/path/main").navigation(app)
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        println("main screen (/path/main): ${main.javaClass.name}")

        open(main, "QUAVIVEL_GAME", login = true)
        open(main, "QUAVIVEL_DRAMA", login = false)
    }

    private fun open(main: MainActivity, type: String, login: Boolean) {
        println("== ARouter /path/quavivel_initial_page arg_quavivel_type=$type")
        ARouter.getInstance().build("/path/quavivel_initial_page").withString("arg_quavivel_type", type).navigation(main)
        val intent = shadowOf(main).nextStartedActivity
        println("started: ${intent.component?.className}")
        val entry = Robolectric.buildActivity(QuaviVelInitialActivity::class.java, intent).setup().get()
        println("loading text: ${entry.findViewById<TextView>(com.briretia.commonbiz.R.id.tv_loading).text}")
        waitFor(30_000) { GeoInfo.getInstance() != null }
        println("SDK started; geo ip ${GeoInfo.getInstance()?.ip}, logged in ${AccountManager.isLoggedIn()}")
        if (login) login()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val portal = generateSequence { shadowOf(app).nextStartedActivity }.lastOrNull()
        println("after 2 s: started ${portal?.component?.className} url ${portal?.getStringExtra("url")}")
        println("entry screen finishing: ${entry.isFinishing}")
    }

    /** The portal asks the SDK for the login state; the host's OAuth sends a user with no session to its login page. */
    private fun login() {
        var login: JoliResult<*>? = null
        QuavivelSdk.fetchLoginState { login = it }
        waitFor(15_000) { shadowOf(app).peekNextStartedActivity()?.component?.className == OAuthWebViewActivity::class.java.name }
        val page = Robolectric.buildActivity(OAuthWebViewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val webView = page.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        val pageUrl = shadowOf(webView).lastLoadedUrl
        println("host login page (AuthNavigator): $pageUrl")
        val user = JSONArray(File(System.getProperty("stubs.platform.data"), "host/users.json").readText()).getJSONObject(0)
        val redirect = submit(pageUrl, Uri.parse(pageUrl).getQueryParameter("request")!!, user.getString("mobile"), user.getString("passcode"))
        println("login page redirects to: ${redirect.replace(Regex("code=[^&]+"), "code=…")}")
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(redirect)
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        waitFor(15_000) { login != null }
        println("SDK login through the host's OAuth: ${login?.code} user ${AccountManager.getLocalUserInfo()?.toJson()}")
        var walletRead = false
        DigitalManager.getInstance().forceUpdate("start") { walletRead = true }
        waitFor(15_000) { walletRead }
        println("wallet: ${DigitalManager.getInstance().getDigitalState()?.let { "gems ${it.gemBalance}, coins ${it.coinBalance}" }}")
    }

    /** What the login page's form sends: the user's number and passcode; returns where the host redirects. */
    private fun submit(pageUrl: String, request: String, mobile: String, passcode: String): String {
        val c = URL(URL(pageUrl), "/oauth/login").openConnection() as HttpURLConnection
        c.instanceFollowRedirects = false
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        val form = mapOf("request" to request, "mobile" to mobile, "passcode" to passcode, "action" to "allow")
            .entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }
        c.outputStream.use { it.write(form.toByteArray()) }
        return c.getHeaderField("Location")
    }

    private fun waitFor(millis: Long, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }
}
