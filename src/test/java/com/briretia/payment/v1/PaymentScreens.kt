package com.briretia.payment.v1

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.briretia.commonbiz.network.PaymentMethodsResp
import com.briretia.core.utils.AppEnv
import com.briretia.paylater.PaylaterApp
import kotlinx.coroutines.runBlocking
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.hostapi.HostApiServer

/** The payment screens as the app opens them, for a host user logged in to the host API stand-in. */
object PaymentScreens {
    val app get() = RuntimeEnvironment.getApplication() as PaylaterApp

    /** Logs host user [mobile] in: the app's client holds the session cookie the login sets. */
    fun login(mobile: String = "+6581234567", passcode: String = "135790") {
        val token = HostApiServer.start().state.login(mobile, passcode)
        val url = AppEnv.baseUrl().toHttpUrl()
        app.apiFactory.httpClient().cookieJar.saveFromResponse(url, listOf(Cookie.parse(url, "SESSION=$token; Path=/")!!))
    }

    fun methods(): PaymentMethodsResp = runBlocking { app.apiService.getPaymentMethods("BNPL", "PAYMENT", null).data!! }

    /** Opens [postcard]'s screen through ARouter and runs it. */
    fun <T : Activity> open(postcard: Postcard): T {
        postcard.navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()
    }

    fun build(path: String): Postcard = ARouter.getInstance().build(path)

    fun idle(ms: Long = 10_000, until: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!until() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The texts shown under [view], in order. */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown && view.text.isNotEmpty()) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
