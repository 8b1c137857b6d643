package com.briretia.paylater.moudle.kyc

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.os.Looper
import android.webkit.WebView
import androidx.lifecycle.SavedStateHandle
import com.briretia.commonbiz.network.ApiService
import com.briretia.commonbiz.network.CreditApplicationModule
import com.briretia.commonbiz.network.CreditApplicationResult
import com.briretia.commonbiz.network.ModuleField
import com.briretia.commonbiz.network.UserInfoForBuryPoint
import com.briretia.commonbiz.service.AnalyticsService
import com.briretia.commonbiz.user.ProcessCreditApplicationRepo
import com.briretia.commonbiz.utils.DeviceInfoService
import com.briretia.core.network.vo.Resource
import com.briretia.paylater.EnumTypesHelper
import com.briretia.paylater.PaymentIntentImpl
import com.briretia.paylater.deeplink.DeepLinkHandler
import com.briretia.paylater.moudle.main.ui.MainActivity
import com.briretia.paylater.widget.webview.ui.OfflineKycWebViewActivity
import com.briretia.paylater.moudle.kyc.personalinfo.normal.KycViewModel
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import com.briretia.core.utils.AppEnv
import stubs.hostapi.HostApiServer

/** A KYC module's submission to the host API, and where ProcessKycResultHandle sends the user with its result. */
@RunWith(RobolectricTestRunner::class)
class KycResultRoutingTest {
    private lateinit var activity: Activity
    private var routed: List<CreditApplicationModule>? = null

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    private fun api(mobile: String?, passcode: String = ""): ApiService {
        val server = HostApiServer.start()
        val token = mobile?.let { server.state.login(it, passcode) }
        val client = OkHttpClient.Builder().addInterceptor { c ->
            c.proceed(token?.let { c.request().newBuilder().header("Authorization", "Bearer $it").build() } ?: c.request())
        }.build()
        return Retrofit.Builder().baseUrl(AppEnv.baseUrl() + "/").client(client)
            .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService::class.java)
    }

    private fun idle(ms: Long = 10_000, until: () -> Boolean = { false }) {
        val end = System.currentTimeMillis() + ms
        do {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
    }

    private fun field(name: String, value: String) = ModuleField(name = name, uploadValueReal = value)

    /** The personal-info step's view model of [user], at module [step] of the flow, with that module's fields. */
    private fun kyc(api: ApiService, user: String, step: Int, vararg fields: ModuleField) =
        KycViewModel(ProcessCreditApplicationRepo(api), DeviceInfoService(api), EnumTypesHelper(api), SavedStateHandle()).apply {
            userInfoForBuryPoint = UserInfoForBuryPoint(creditApplicationId = "CA-$user")
            creditApplicationModules = KycFlow.mapIndexed { i, m ->
                CreditApplicationModule(m, "CA-$user-$m", fields = if (i == step) fields.toList() else null)
            }.toMutableList()
            stepIndex = step
            bundle = Bundle()
        }

    /** Submits the view model's module and hands the result to the handler, as the KYC screens do. */
    private fun submit(vm: KycViewModel) {
        val handle = ProcessKycResultHandle(activity, PaymentIntentImpl(), AnalyticsService(), EnumTypesHelper(api(null)), DeepLinkHandler())
        var last: Resource<CreditApplicationResult>? = null
        CoroutineScope(Dispatchers.Main).launch {
            last = vm.getApplicationResultFlow().toList().last()
            when (val r = last) {
                is Resource.Success -> handle.handleSuccess(vm, r.data, routeSuccess = { routed = it })
                is Resource.Error -> handle.handleError(vm, r.throwable, "KycSubmit", r.message)
                else -> {}
            }
        }
        idle { last != null }
        idle(300)
    }

    private fun dob(yearsAgo: Int) = "01/01/${Calendar.getInstance().get(Calendar.YEAR) - yearsAgo}"

    /** The screen last opened, through the app or the activity (routes whose screen is not in the tree open none). */
    private fun opened(): String? = (shadowOf(activity).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)?.component?.className

    @Test
    fun eachResultGoesWhereTheCodeSends() {
        val ken = api("+639171234567", "246801")
        // A step of the flow: the answer maps the flow's modules back and the screen goes on.
        submit(kyc(ken, "host-user-2", 1, field("dateOfBirth", dob(30)), field("gender", "MALE")))
        assertEquals(KycFlow, routed?.map { it.module })
        // The last step without a liveness result: a person checks it, on the auditing screen (not in this tree).
        submit(kyc(ken, "host-user-2", 0, field("idType", "UMID")))
        submit(kyc(ken, "host-user-2", 2))
        assertEquals(null, opened())
        assertTrue(activity.isFinishing)
        // Once decided, another submission is an error no step handles: the popup that leads home.
        submit(kyc(ken, "host-user-2", 1, field("gender", "MALE")))
        val popup = ShadowDialog.getLatestDialog() as AlertDialog
        popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        var main: String? = null
        idle { opened()?.also { main = it } != null }
        assertEquals(MainActivity::class.java.name, main)
        // (One test: ARouter's context is the first application of the JVM.)
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val mia = api("+6581234567", "135790")
        // Under age: the offline KYC page shows the web page that explains it.
        submit(kyc(mia, "host-user-1", 1, field("dateOfBirth", dob(18))))
        val offline = shadowOf(activity).nextStartedActivity
        assertEquals(OfflineKycWebViewActivity::class.java.name, offline.component!!.className)
        val page = Robolectric.buildActivity(OfflineKycWebViewActivity::class.java, offline).setup().get()
        assertEquals("https://web.example/bnpl/under-age-error", shadowOf(page.findViewById<WebView>(com.briretia.commonbiz.R.id.web_view)).lastLoadedUrl)
        assertFalse(activity.isFinishing)
        // A parameter error shows the host API's message.
        submit(kyc(mia, "host-user-9", 1))
        assertEquals("unknown credit application CA-host-user-9", ShadowToast.getTextOfLatestToast())
        // No session: the common handling tells the user to log in again.
        submit(kyc(api(null), "host-user-1", 1))
        assertEquals(RuntimeEnvironment.getApplication().getString(com.briretia.core.R.string.session_expired), ShadowToast.getTextOfLatestToast())
        // With a liveness result the last step is approved at once.
        routed = null
        submit(kyc(mia, "host-user-1", 0))
        submit(kyc(mia, "host-user-1", 1, field("dateOfBirth", dob(40))))
        routed = null
        submit(kyc(mia, "host-user-1", 2, field("livenessId", "lv-1")))
        assertEquals(3, routed?.size)
    }

    companion object {
        val KycFlow = listOf("OCR", "PERSONAL_INFO", "LIVENESS_CHECKING")
    }
}
