/*
 * Hosts a KYC landing web page and answers the page's JavaScript bridge calls through a single
 * WebJsBridge. Bridge callbacks for OCR, page navigation and liveness are moved to the main thread
 * and reply to the page through the CompletionHandler. Liveness requests first go through
 * CameraPermissionHelper. The liveness flow then initialises the liveness service, fetches a
 * licence and runs the check. Success and back-navigation outcomes reach the hosting activity as
 * fragment results under the shared key "fragment_request_key_kyc_landing". Instances are meant to
 * be built with newInstance, which fills the argument keys that the toolbar, analytics and source
 * logic read.
 */
package com.briretia.paylater.moudle.kyc.landingpage

import android.graphics.Color
import android.webkit.WebView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.briretia.commonbiz.R
import com.briretia.commonbiz.user.OCREntity
import com.briretia.core.analytics.AnalyticsLocation
import com.briretia.core.analytics.AnalyticsTracker
import com.briretia.core.utils.JsonUtil
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.utils.gone
import com.briretia.paylater.deeplink.DeepLinkHandler
import com.briretia.paylater.moudle.kyc.liveness.LivenessRepo
import com.briretia.paylater.moudle.kyc.liveness.LivenessService
import com.briretia.paylater.moudle.kyc.liveness.LivenessServiceEntryPoint
import com.briretia.paylater.utils.showPermissionSettingDialog
import com.briretia.paylater.widget.webview.WebJsHandler
import com.briretia.paylater.widget.webview.common.AbstractWebFragment.Companion.Arguments
import com.briretia.paylater.widget.webview.common.WebJsBridge
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import dagger.hilt.EntryPoints
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.json.JSONObject
import proto.ActionOuterClass.Action
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.PermissionUtils
import wendu.dsbridge.CompletionHandler
import databinding.LandingPageBinding

class KycLandingPageOfflineFragment : KycBaseFragment() {

    /**
     * Injected repository whose licenseFlow() feeds the licence fetch in
     * handleLivenessLandingPage.
     */
    @Inject
    lateinit var livenessRepo: LivenessRepo

    // Resolved through the application-level entry point
    private val livenessService: LivenessService by lazy {
        // Lazy, so the entry point is looked up only on first use, which is the first liveness
        // request, not at fragment creation.
        EntryPoints.get(Utils.getApp().applicationContext, LivenessServiceEntryPoint::class.java).livenessService()
    }

    override fun getJsHandlers(): Map<String, WebJsHandler> {
        // Registers one bridge built from the base class's services. requireActivity() throws if
        // the fragment is detached, so this must only be called while attached.
        return mapOf(
            "" to WebJsBridge(
                this,
                deepLinkHandler = deepLinkHandler(),
                contentWebView = contentWebView(),
                globalConfigUtil = globalConfigUtil(),
                analyticsService = analyticsService(),
                deviceInfoService = deviceInfoService(),
                mobileService = mobileService(),
                userRepo = userRepo(),
                activity = requireActivity(),
                paymentHelper = paymentIntentHelper(),
                enumTypesHelper = enumTypesHelper()
            )
        )
    }

    override fun applyHideNavigationTheme() {
        // The theme is written into the web arguments before super runs, so the base
        // implementation sees "HIDE_NAVIGATION" when it applies the theme.
        webArguments()?.uiTheme = "HIDE_NAVIGATION"
        super.applyHideNavigationTheme()
    }

    override fun handleOcrCallback(
        status: String?,
        ocrEntity: OCREntity?,
        handler: CompletionHandler<Any>
    ) {
        // Everything below runs on the main thread, whatever thread the bridge call arrives on,
        // because it touches the fragment, its activity and toasts.
        ThreadUtils.runOnUiThread {
            when (status) {
                "LIVENESS_CHECKING" -> {
                    CameraPermissionHelper.handleLivenessLandingPageLogicWithPermissionCheck(
                        this@KycLandingPageOfflineFragment, handler
                    )
                }

                "OCR" -> {
                    // The page is answered with SUCCESS first. The result is posted only if the
                    // fragment is still added, so a detached fragment still replies to the page
                    // but does not advance the flow.
                    handler.complete(
                        JSONObject(
                            JsonUtil.toJson(
                                mapOf(
                                    "code" to "SUCCESS"
                                )
                            )
                        )
                    )
                    if (isAdded) {
                        // A null ocrEntity is stored as a null "DATA_OCR" value. Listeners on this
                        // key receive the OCR data together with the "next" action.
                        activity?.supportFragmentManager?.setFragmentResult(
                            "fragment_request_key_kyc_landing",
                            bundleOf(
                                "DATA_OCR" to ocrEntity,
                                "key_action" to "next"
                            )
                        )
                    }
                }

                else -> {
                    // Covers any other status, including null. With null, status.toString() logs
                    // pageName as the text "null".
                    handler.complete(
                        JSONObject(
                            JsonUtil.toJson(
                                mapOf(
                                    "code" to "GOTO_KYC_PAGE_FAILED",
                                    "message" to ResourceUtils.getString(R.string.cannot_process_request)
                                )
                            )
                        )
                    )
                    AnalyticsTracker.logAction(
                        Action.ATOME_APP_DEBUG,
                        extras = mapOf(
                            "code" to "GOTO_KYC_PAGE_FAILED",
                            "pageName" to status.toString(),
                            "message" to ResourceUtils.getString(R.string.cannot_process_request)
                        )
                    )
                }
            }
        }
    }

    override fun onViewBound(viewDataBinding: LandingPageBinding) {
        super.onViewBound(viewDataBinding)
        // postValue delivers the title asynchronously. A missing web argument title becomes an
        // empty title rather than null.
        viewModel().pageTitle().postValue(webArguments()?.title ?: "")
        contentWebView().setBackgroundColor(Color.TRANSPARENT)
    }

    override fun isRefreshEnabled(): Boolean {
        return false
    }

    override fun getAnalyticsLocation(): AnalyticsLocation {
        // Falls back to the base location when "location" is absent or holds something that is not
        // an AnalyticsLocation.
        return (arguments?.getParcelable("location") as? AnalyticsLocation) ?: super.getAnalyticsLocation()
    }

    override fun setupToolbar() {
        super.setupToolbar()

        val binding: LandingPageBinding = dataBinding() as LandingPageBinding
        // Uses the "pageTitle" argument from newInstance, separate from the web argument title
        // posted in onViewBound. A null value leaves the toolbar without a title.
        binding.toolbar.title = arguments?.getString("pageTitle")

        // Only the "KYC_OCR" source logs the tutorial sub-page entry. Any other source, or none,
        // logs nothing.
        when (arguments?.getString("source")) {
            "KYC_OCR" -> {
                AnalyticsTracker.logAction(
                    Action.EnterSubPage,
                    extras = mapOf(
                        "subPage" to "Tutorial",
                    )
                )
            }
        }
    }

    /**
     * Turns the liveness outcome into the JSON reply for the page. For example, ("ERROR", failure
     * message) replies {"code":"ERROR","message":...} and posts no result. Only "SUCCESS" also
     * sends the "next" result.
     */
    fun handleLivenessLandingPageLogic(handler: CompletionHandler<Any>) {
        handleLivenessLandingPage { code, msg ->
            handler.complete(
                JSONObject(
                    JsonUtil.toJson(
                        mapOf(
                            "code" to code,
                            "message" to msg
                        )
                    )
                )
            )
            if (code == "SUCCESS") {
                sendNextResult()
            }
        }
    }

    override fun getDeepLinkHandler(): DeepLinkHandler {
        return deepLinkHandler()
    }

    fun showCameraPermissionDenied() {
        // If the fragment has no activity, nothing is shown.
        activity?.let {
            Toast.makeText(
                it,
                R.string.camera_permission_denied_hint,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    fun showCameraPermissionNeverAsk() {
        activity?.let {
            Toast.makeText(
                it,
                R.string.camera_permission_never_ask_hint,
                Toast.LENGTH_SHORT
            ).show()
            // After the toast, the settings dialog is offered, because a never-ask denial can only
            // be undone in system settings.
            it.showPermissionSettingDialog(
                R.string.request_camera,
                R.string.camera_open_seting
            )
        }
    }

    override fun handleGotoPage(status: String?, handler: CompletionHandler<Any>) {
        ThreadUtils.runOnUiThread {
            // Only "IVS_LIVENESS_CHECKING" is accepted here. The OCR callback uses
            // "LIVENESS_CHECKING", and both reach the same permission-checked liveness entry.
            when (status) {
                "IVS_LIVENESS_CHECKING" -> {
                    CameraPermissionHelper.handleLivenessLandingPageLogicWithPermissionCheck(
                        this@KycLandingPageOfflineFragment, handler
                    )
                }

                else -> {
                    handler.complete(
                        JSONObject(
                            JsonUtil.toJson(
                                mapOf(
                                    "code" to "GOTO_PAGE_FAILED",
                                    "message" to ResourceUtils.getString(R.string.cannot_process_request)
                                )
                            )
                        )
                    )
                    AnalyticsTracker.logAction(
                        Action.ATOME_APP_DEBUG,
                        extras = mapOf(
                            "code" to "GOTO_PAGE_FAILED",
                            "pageName" to status.toString(),
                            "message" to ResourceUtils.getString(R.string.cannot_process_request)
                        )
                    )
                }
            }
        }
    }

    private fun handleLivenessLandingPage(callback: (code: String, msg: String?) -> Unit) {
        // initialize must precede isReady. When the service is not ready, the callback fires
        // synchronously with "ERROR" and no licence is fetched.
        livenessService.initialize()
        if (!livenessService.isReady()) {
            callback("ERROR", ResourceUtils.getString(R.string.string_liveness_deviced_failed))
            return
        }
        // The coroutine is tied to the fragment's lifecycle scope, so if the fragment is destroyed
        // mid-fetch the callback never fires and the page gets no reply.
        lifecycleScope.launch {
            val response = livenessService.fetchLicence(livenessRepo.licenseFlow())
            // A non-SUCCESS licence response is passed to the page with its own code and message
            // unchanged.
            if (response.code != "SUCCESS") {
                callback(response.code, response.message)
                return@launch
            }
            val service = livenessService
            // A missing response data or licence is passed on as null. A null check result is
            // reported as "ERROR" with the verification-failed message.
            val liveness = service.setLicenseAndCheck(response.data?.license)
            if (liveness == "SUCCESS") {
                callback("SUCCESS", null)
            } else {
                callback(
                    liveness ?: "ERROR",
                    ResourceUtils.getString(R.string.string_liveness_verifying_failed)
                )
            }
        }
    }

    fun handlePermissionRequest(request: PermissionRequest) {
        // Proceeds immediately, showing no rationale before the system permission prompt.
        request.proceed()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The helper receives the result first, so its granted or denied handling runs before the
        // analytics event. The event records whether every entry in grantResults was granted.
        CameraPermissionHelper.onRequestPermissionsResult(
            this@KycLandingPageOfflineFragment, requestCode, grantResults
        )
        val permissionGranted: Boolean = PermissionUtils.verifyPermissions(*grantResults)
        AnalyticsTracker.logAction(
            Action.CameraAccessAuthResult,
            extras = mapOf("result" to permissionGranted.toString())
        )
    }

    private fun sendNextResult() {
        // Same request key as the OCR path, but the bundle carries only the "next" action with no
        // OCR data.
        if (isAdded) {
            activity?.supportFragmentManager?.setFragmentResult(
                "fragment_request_key_kyc_landing",
                bundleOf("key_action" to "next")
            )
        }
    }

    override fun applyStatusBarColor() {
        super.applyStatusBarColor()
        val binding = dataBinding() as LandingPageBinding
        // Applied after super so the white header background overrides whatever the base
        // status-bar styling set.
        binding.layoutHeader.headerRoot.setBackgroundColor(ResourceUtils.getColor(R.color.white))

    }

    override fun onPageLoaded(view: WebView?, url: String?) {
        super.onPageLoaded(view, url)
        val binding = dataBinding() as LandingPageBinding
        // The divider is hidden only after the page has loaded, so it stays visible while loading.
        binding.topDivider.gone()
    }

    override fun notifyCannotHandleGoBack() {
        // Tells the host, through the shared request key, that the web page could not handle back
        // navigation so the host can handle it.
        if (isAdded) {
            activity?.supportFragmentManager?.setFragmentResult(
                "fragment_request_key_kyc_landing",
                bundleOf("canNotHandleGoBack" to true)
            )
        }
    }

    companion object {
        fun newInstance(
            arguments: Arguments,
            title: String?,
            source: String,
            location: AnalyticsLocation
        ): KycLandingPageOfflineFragment {
            return KycLandingPageOfflineFragment().apply {
                // These keys must match the reads above: "source" in setupToolbar, "location" in
                // getAnalyticsLocation and "pageTitle" for the toolbar title.
                this.arguments = bundleOf(
                    "arguments" to arguments,
                    "source" to source,
                    "location" to location,
                    "pageTitle" to title
                )
            }
        }
    }
}
