/*
 * Turns the outcome of a KYC credit-application submission into analytics, navigation and user
 * messages for the hosting Activity. handleSuccess and handleError both read shared
 * BaseKycInterface state, such as the progress counters, current module, bury-point user info and
 * bundle, and report a submit status through KycAnalytics before acting. handleError switches on
 * the server error code to open the abnormal-status page, show a popup, open a web view, redirect
 * or toast. handleSuccess refreshes the view model's modules and bundle, then routes on
 * creditOrderStatus. Both paths end in shared helpers that build ARouter navigations, show toasts,
 * notify route listeners or fall back to a blocking popup that leads to the main page.
 */
package com.briretia.paylater.moudle.kyc

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.briretia.commonbiz.R
import com.briretia.commonbiz.network.CreditApplicationModule
import com.briretia.commonbiz.network.CreditApplicationResult
import com.briretia.commonbiz.network.KYCSubmitExtra
import com.briretia.commonbiz.network.UserInfoForBuryPoint
import com.briretia.commonbiz.service.AnalyticsService
import com.briretia.core.analytics.AnalyticsTracker
import com.briretia.core.analytics.StatusEvent
import com.briretia.core.bridge.CoreBridge
import com.briretia.core.network.exception.AtomeHttpException
import com.briretia.core.network.vo.autoHandleError
import com.briretia.core.utils.JsonUtil
import com.briretia.core.utils.LoadingUtils
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.utils.ToastHelper
import com.briretia.core.utils.ToastType
import com.briretia.core.view.CommonPopup
import com.briretia.paylater.EnumTypesHelper
import com.briretia.paylater.PaymentIntentImpl
import com.briretia.paylater.deeplink.DeepLinkHandler
import com.briretia.paylater.widget.webview.ui.WebViewActivity
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.reflect.TypeToken
import d3.RouteMessageChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import proto.ActionOuterClass
import proto.EventOuterClass
import timber.log.Timber

/**
 * Open, so callers can override handleError, handleSuccess and sendMessageRoute; the Activity
 * passed in hosts the popups and is finished on several outcomes.
 */
open class ProcessKycResultHandle(
    private val activity: Activity,
    private val paymentIntentImpl: PaymentIntentImpl,
    private val appsFlyer: AnalyticsService,
    private val enumTypesHelper: EnumTypesHelper,
    private val deepLinkHandler: DeepLinkHandler,
) {

    /**
     * Builds an ARouter navigation to the audit screen. The status string and the isReturnKyc
     * boolean are always attached, and each other extra is added only when non-null, so the target
     * sees a missing key rather than a null value.
     */
    private fun gotoKycAbNormalStatusPage(
        kycAbnormalStatus: String?,
        creditApplicationId: String? = null,
        creditApplicationType: String? = null,
        kycDestination: String? = null,
        point: UserInfoForBuryPoint? = null,
        isReturnKyc: Boolean = false,
        referenceId: String? = null,
    ) {
        Timber.i("navigator /aud/AuditingActivity")
        val postcard: Postcard = ARouter.getInstance().build("/aud/AuditingActivity")
        postcard.withString("KYC_ABNORMAL_STATUS", kycAbnormalStatus).apply {
            creditApplicationId?.let { withString("credit_application_id", it) }
            creditApplicationType?.let { withString("credit_application_type", it) }
            withBoolean("isReturnKyc", isReturnKyc)
            kycDestination?.let { withString("kyc_destination", it) }
            point?.let { withSerializable("user_info_for_bury_point", it) }
            referenceId?.let { withString("reference_id", it) }
        }.navigation()
    }

    /**
     * Reports a Failure submit status synchronously, then does the UI work in a new MainScope
     * coroutine. The extra argument is read only for KYC_FLOW_BREAK, and onErrorCodeOfModule only
     * for the four module-level codes.
     */
    open fun handleError(
        processViewModel: BaseKycInterface,
        throwable: Throwable?,
        eventId: String?,
        message: String?,
        extra: Any? = null,
        onHttpError: (() -> Unit)? = null,
        onErrorCodeOfModule: ((errorCode: String, message: String) -> Unit)? = null,
    ) {
        val eventStatus = EventOuterClass.StatusMessage.Status.Failure
        val statusEvent = StatusEvent(eventStatus, message, eventId)
        // Holds the bury-point type string, for example RETURN_KYC, rather than a boolean; it is
        // null when no bury-point info is set.
        val returnKYC = processViewModel.userInfoForBuryPoint?.type
        val isInProgress = isInProgressEqual(processViewModel)
        val screenTag = processViewModel.screenTag.toString()
        val redirectToPersonalInformation =
            processViewModel.currentModule?.module == "PERSONAL_INFO"
        val jumpFromModule = processViewModel.currentModule?.module
        val businessLine = processViewModel.userInfoForBuryPoint?.businessLine
        KycAnalytics.trackSubmitStatus(statusEvent, null, returnKYC, isInProgress, screenTag, redirectToPersonalInformation, jumpFromModule, businessLine)
        MainScope().launch {
            // Loading is hidden before any branch runs, so it is also gone when autoHandleError
            // ends the coroutine early.
            LoadingUtils.hideLoading()
            if (throwable is AtomeHttpException) {
                // Only AtomeHttpException errors reach this switch; any other throwable, including
                // null, falls to onHttpError or the generic failure toast below.
                when (throwable.meta.code) {
                    "CREDIT_RETURNED" -> {
                        // CREDIT_RETURNED and REJECTED differ only in the status passed. Both open
                        // the audit page and then finish this Activity, so it is removed from the
                        // back stack.
                        gotoKycAbNormalStatusPage(
                            creditApplicationType = processViewModel.userInfoForBuryPoint?.type,
                            kycDestination = processViewModel.kycDestination,
                            kycAbnormalStatus = "CREDIT_RETURNED",
                            point = processViewModel.userInfoForBuryPoint,
                            isReturnKyc = processViewModel.userInfoForBuryPoint?.type == "RETURN_KYC",
                            referenceId = processViewModel.bundle?.getString("reference_id"),
                        )
                        activity.finish()
                    }

                    "REJECTED" -> {
                        gotoKycAbNormalStatusPage(
                            creditApplicationType = processViewModel.userInfoForBuryPoint?.type,
                            kycDestination = processViewModel.kycDestination,
                            kycAbnormalStatus = "REJECTED",
                            point = processViewModel.userInfoForBuryPoint,
                            isReturnKyc = processViewModel.userInfoForBuryPoint?.type == "RETURN_KYC",
                            referenceId = processViewModel.bundle?.getString("reference_id"),
                        )
                        activity.finish()
                    }

                    "AML_HIT" -> {
                        // Blocking popup with no cancel and no close button, so the user must
                        // either copy the support email or close, and closing finishes the
                        // Activity. The server message wins over the formatted fallback text.
                        CommonPopup.Builder(activity)
                            .setTitle(ResourceUtils.getString(R.string.popup_account_aml_blocked))
                            .setContent(
                                message
                                    ?: ResourceUtils.getString(
                                        R.string.contact_customer_service_via_x,
                                        CoreBridge.getInstance().getAppConfig().customerServiceEmail(),
                                    ),
                            )
                            .setPositiveText(ResourceUtils.getString(R.string.copy_email_adress))
                            .setNegativeText(ResourceUtils.getString(R.string.atome_close))
                            .setCancelable(false)
                            .setShowClose(false)
                            .setPopupName("CustomerSupport")
                            .setShowClose(false)
                            .setNegativeAction { activity.finish() }
                            .setPositiveAction {
                                // as? yields null instead of throwing if the service is
                                // unavailable; the safe call then skips the copy, while the
                                // success toast still shows.
                                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                                val clip: ClipData = ClipData.newPlainText("Label", CoreBridge.getInstance().getAppConfig().customerServiceEmail())
                                clipboard?.setPrimaryClip(clip)
                                ToastHelper.showToast(
                                    message = ResourceUtils.getString(R.string.email_has_been_copied),
                                    type = ToastType.SUC,
                                )
                            }
                            .show(activity)
                    }

                    "PARAMETER_ERROR" -> {
                        // Parameter errors only toast and leave the user on the current screen;
                        // nothing shows when message is null.
                        message?.let { ToastHelper.showToast(message = it, type = ToastType.FAIL) }
                    }

                    "CREDIT_INVALID_AGE" -> {
                        WebViewActivity.Contract.start(
                            activity,
                            "/path/kyc_offline_web_view",
                            WebViewActivity.Contract.ContractType("https://${CoreBridge.getInstance().getAppConfig().webHost()}/bnpl/under-age-error"),
                        )
                    }

                    "KYC_FLOW_BREAK" -> {
                        // Logs a debug action naming the interrupted module; toString turns a null
                        // module into the text null.
                        AnalyticsTracker.logAction(
                            action = ActionOuterClass.Action.ATOME_APP_DEBUG,
                            extras = mapOf("rd_module_name" to processViewModel.currentModule?.module.toString(), "rd_action" to "kyc_flow_break"),
                        )
                        // extra is serialized and read back as KYCSubmitExtra, so any map or
                        // object shape is accepted; malformed input yields null instead of failing
                        // the handler.
                        val kycFlowBreak = try {
                            GsonUtils.fromJson<KYCSubmitExtra>(GsonUtils.toJson(extra), object : TypeToken<KYCSubmitExtra?>() {}.type)
                        } catch (e: Throwable) {
                            null
                        }
                        // handleRedirect runs on the IO dispatcher, and a non-null return counts
                        // as handled. A missing redirectUrl or an unparsed extra leaves
                        // isRedirectUrl false.
                        val isRedirectUrl = kycFlowBreak?.kycFlowExtra?.redirectUrl?.let {
                            withContext(Dispatchers.IO) { deepLinkHandler.handleRedirect(it) } != null
                        } ?: false

                        // The server message is shown only when no redirect took place, and the
                        // Activity is finished either way.
                        if (!isRedirectUrl) {
                            message?.let { ToastHelper.showToast(message = it, type = ToastType.FAIL) }
                        }

                        activity.finish()
                    }

                    "CREDIT_USED_EMAIL",
                    "OCR_SCAN_FAILED",
                    "IC_NUMBER_ERROR_BY_OCR",
                    "IC_NUMBER_DO_NOT_MATCH_BY_ID_TYPE",
                    -> {
                        // The callback receives meta.msg from the exception, with null turned into
                        // an empty string, rather than the message argument. Without a callback,
                        // the message argument is toasted instead.
                        if (onErrorCodeOfModule != null) {
                            onErrorCodeOfModule.invoke(throwable.meta.code, throwable.meta.msg.orEmpty())
                        } else {
                            message?.let { msg -> ToastHelper.showToast(message = msg, type = ToastType.FAIL) }
                        }
                    }
                    else -> {
                        // When autoHandleError returns true, the code was consumed there and the
                        // popup is skipped.
                        if (autoHandleError(throwable.meta.code)) return@launch
                        // Any other code ends in the blocking popup that leads back to the main
                        // page.
                        goToHomePage(message)
                    }
                }
            } else if (onHttpError != null) {
                // Reached for any throwable that is not an AtomeHttpException, including a null
                // throwable.
                onHttpError.invoke()
            } else {
                ToastHelper.showToast(
                    message = ResourceUtils.getString(R.string.payment_request_middle_page_tv_status_fail),
                    type = ToastType.FAIL,
                )
            }
        }
    }

    /**
     * Runs synchronously on the caller's thread. It hides loading, refreshes the view model from
     * result, then routes on creditOrderStatus, unless unFallbackError is given, which replaces
     * all status routing. A null result skips the module refresh and falls into the else routing
     * branch.
     */
    open fun handleSuccess(
        processViewModel: BaseKycInterface,
        result: CreditApplicationResult?,
        isReturnKyc: Boolean = true,
        unFallbackError: (() -> Unit)? = null,
        kycSubmitExtra: Any? = null,
        routeSuccess: ((List<CreditApplicationModule>?) -> Unit?)? = null,
    ) {
        // Completion is tracked only when the first two inProgress entries match, using the module
        // count the view model held before this result is applied.
        if (isInProgressEqual(processViewModel)) {
            KycAnalytics.trackKycCompleted(processViewModel.userInfoForBuryPoint?.type, processViewModel.modules?.size, processViewModel.userInfoForBuryPoint?.businessLine)
        }
        // This flag only gates submit-status tracking; the routing below computes its own return
        // flag from the bury-point type.
        if (isReturnKyc) {
            val eventStatus = EventOuterClass.StatusMessage.Status.Success
            val statusEvent = StatusEvent(eventStatus)
            val returnKYC = processViewModel.userInfoForBuryPoint?.type
            val isInProgress = isInProgressEqual(processViewModel)
            val screenTag = processViewModel.screenTag.toString()
            val redirectToPersonalInformation =
                processViewModel.currentModule?.module == "PERSONAL_INFO"
            val jumpFromModule = processViewModel.currentModule?.module
            val businessLine = processViewModel.userInfoForBuryPoint?.businessLine
            KycAnalytics.trackSubmitStatus(statusEvent, result, returnKYC, isInProgress, screenTag, redirectToPersonalInformation, jumpFromModule, businessLine)
        }

        // Same JSON round trip as the KYC_FLOW_BREAK path; a failed parse gives null, and
        // trackBuryData then receives null.
        val kycNetSubmitExtra = try {
            GsonUtils.fromJson<KYCSubmitExtra>(GsonUtils.toJson(kycSubmitExtra), object : TypeToken<KYCSubmitExtra?>() {}.type)
        } catch (e: Throwable) {
            null
        }
        KycAnalytics.trackBuryData(kycNetSubmitExtra?.buryData)

        LoadingUtils.hideLoading(activity)
        // Picks the module list at moduleIndex, so index 1 with three lists takes the second. An
        // out-of-range index gives null and skips the whole refresh.
        val moduleIndex = processViewModel.moduleIndex
        val modulesMapping = result?.modules
            ?.getOrNull(moduleIndex)
            ?.map(KycDataMapper::toCreditApplicationModule)
            ?.toMutableList()
        modulesMapping?.let {
            // If the second inProgress entry exceeds the mapped count, for example 5 against 4
            // modules, a debug action is logged and the user is sent home. The return skips status
            // routing and the Application_Success event.
            if (processViewModel.inProgress[1] > modulesMapping.size) {
                AnalyticsTracker.logAction(
                    action = ActionOuterClass.Action.ATOME_APP_DEBUG,
                    extras = mapOf(
                        "rd_action" to "kyc_flow_submit_result_error",
                        "rd_error_message" to "modules size mismatch",
                    ),
                )
                goToHomePage()
                return
            }
            // The refreshed modules are copied into an ArrayList so that putSerializable receives
            // a Serializable list.
            processViewModel.updateModules(modulesMapping)
            processViewModel.modules?.let { modules ->
                processViewModel.bundle?.putSerializable("credit_application_module", ArrayList(modules))
            }
        }

        // Mutates the shared bury-point object in place before it is stored in the bundle; with a
        // null result, convertUserInfo gets null and increaseCreditOrderId is cleared.
        processViewModel.userInfoForBuryPoint?.let {
            it.userInfo = KycDataMapper.convertUserInfo(result?.userInfo)
            it.increaseCreditOrderId = result?.increaseCreditOrderId
        }
        processViewModel.bundle?.putSerializable("user_info_for_bury_point", processViewModel.userInfoForBuryPoint)
        if (unFallbackError == null) {
            val isReturnKYC = processViewModel.userInfoForBuryPoint?.type == "RETURN_KYC"
            // APPROVED and any other status, including null, follow the same steps; only
            // MANUAL_CHECKING diverts to the audit page.
            when (result?.creditOrderStatus) {
                "APPROVED" -> {
                    showSuccessToast(processViewModel, isReturnKYC)
                    sendMessageRoute(processViewModel)
                    // When checkShouldSuspend returns true, routeSuccess is reachable only through
                    // the onApproved callback; when it returns false, routeSuccess is called right
                    // away.
                    val shouldSuspend = enumTypesHelper.checkShouldSuspend(
                        creditOrderTypePairs = arrayOf(listOf(processViewModel.creditOrderType)),
                        onApproved = { routeSuccess?.invoke(modulesMapping) },
                    )
                    if (!shouldSuspend) {
                        routeSuccess?.invoke(modulesMapping)
                    }
                }

                "MANUAL_CHECKING" -> {
                    // result is non-null here because its status matched. The audit page receives
                    // the credit application id, and the Activity is then finished.
                    gotoKycAbNormalStatusPage(
                        creditApplicationId = result.creditApplicationId,
                        kycAbnormalStatus = result.creditOrderStatus,
                        kycDestination = processViewModel.kycDestination,
                        point = processViewModel.userInfoForBuryPoint,
                        creditApplicationType = processViewModel.userInfoForBuryPoint?.type,
                        isReturnKyc = isReturnKYC,
                        referenceId = processViewModel.bundle?.getString("reference_id"),
                    )
                    activity.finish()
                }
                else -> {
                    showSuccessToast(processViewModel, isReturnKYC)
                    sendMessageRoute(processViewModel)
                    val shouldSuspend = enumTypesHelper.checkShouldSuspend(
                        creditOrderTypePairs = arrayOf(listOf(processViewModel.creditOrderType)),
                        onApproved = { routeSuccess?.invoke(modulesMapping) },
                    )
                    if (!shouldSuspend) {
                        routeSuccess?.invoke(modulesMapping)
                    }
                }
            }
        } else {
            unFallbackError.invoke()
        }
        // Logged on every path that does not return early, including MANUAL_CHECKING and
        // unFallbackError.
        appsFlyer.logEvent(Utils.getApp(), "Application_Success")
    }

    /**
     * True when the first two inProgress entries are equal; the array must hold at least two
     * entries or this throws.
     */
    fun isInProgressEqual(
        processViewModel: BaseKycInterface,
    ) = processViewModel.inProgress[0] == processViewModel.inProgress[1]

    /**
     * Sends only when shouldNotifyResult is set and the bundle holds a reference_id. The same map
     * goes both to sendRouteMessage on the main dispatcher and, as JSON, to RouteMessageChannel.
     */
    open fun sendMessageRoute(processViewModel: BaseKycInterface) {
        if (processViewModel.shouldNotifyResult) {
            Timber.d("referenceId--sendMessageRoute = ${processViewModel.bundle?.getString("reference_id")}")
            val referenceId = processViewModel.bundle?.getString("reference_id")
            referenceId?.let {
                val routeMessage = mapOf("referenceId" to referenceId)
                // launch returns without waiting, so the emit on the next line does not wait for
                // sendRouteMessage to run.
                GlobalScope.launch(Dispatchers.Main) { sendRouteMessage(routeMessage) }
                RouteMessageChannel.HOLDER.get().emit(JsonUtil.toJson(routeMessage))
            }
        }
    }

    private fun showSuccessToast(
        bki: BaseKycInterface,
        isReturnKYC: Boolean,
    ) {
        // Uses the same shouldNotifyResult gate as sendMessageRoute, so the toast and the route
        // message appear together. The text depends on the return flag.
        if (bki.shouldNotifyResult) {
            ToastHelper.showToast(
                message = if (isReturnKYC) {
                    ResourceUtils.getString(R.string.toast_return_kyc_successfully)
                } else {
                    ResourceUtils.getString(R.string.completet_info)
                },
                type = ToastType.SUC,
            )
        }
    }

    /**
     * Blocking popup with only an OK button, whose title falls back to a generic message. Pressing
     * OK clears the payment intent before navigating to the main route.
     */
    private fun goToHomePage(message: String? = null) {
        CommonPopup.Builder(activity)
            .setTitle(message ?: ResourceUtils.getString(R.string.unable_to_process))
            .setPositiveText(ResourceUtils.getString(R.string.ok))
            .setCancelable(false)
            .setShowClose(false)
            .setPopupName("ApplicationError")
            .setShowClose(false)
            .setPositiveAction {
                paymentIntentImpl.clear()
                Timber.i("navigationTo /path/main")
                ARouter.getInstance().build("/path/main").navigation(null)
            }
            .show(activity)
    }

    companion object
}
