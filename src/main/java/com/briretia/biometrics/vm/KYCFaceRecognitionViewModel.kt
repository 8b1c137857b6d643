package com.briretia.biometrics.vm

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.briretia.biometrics.DefaultTip
import com.briretia.biometrics.ErrorTip
import com.briretia.biometrics.LivenessPromptState
import com.briretia.biometrics.LivenessServiceImpl
import com.briretia.biometrics.LivenessViewEvent
import com.briretia.commonbiz.R
import com.briretia.commonbiz.mvvm.base.FlowEngine
import com.briretia.commonbiz.network.ApplicationInfo
import com.briretia.commonbiz.network.CreditApplicationModule
import com.briretia.commonbiz.network.CreditApplicationResult
import com.briretia.commonbiz.network.UserInfoForBuryPoint
import com.briretia.commonbiz.service.AnalyticsService
import com.briretia.commonbiz.user.ProcessCreditApplicationRepo
import com.briretia.core.bridge.CoreBridge
import com.briretia.core.network.vo.Resource
import com.briretia.core.network.vo.onComplete
import com.briretia.core.network.vo.onError
import com.briretia.core.network.vo.onSuccess
import com.briretia.core.network.vo.toResourceFlow
import com.briretia.core.utils.LoadingUtils
import com.briretia.core.utils.ResourceUtils
import com.briretia.paylater.EnumTypesHelper
import com.briretia.paylater.PaymentIntentImpl
import com.briretia.paylater.deeplink.DeepLinkHandler
import com.briretia.paylater.moudle.kyc.BaseKycInterface
import com.briretia.paylater.moudle.kyc.ProcessKycResultHandle
import com.briretia.paylater.moudle.kyc.liveness.LivenessRepo
import com.blankj.utilcode.util.ActivityUtils
import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class KYCFaceRecognitionViewModel(
    private val enumTypesHelper: EnumTypesHelper,
    private val processCreditApplicationRepo: ProcessCreditApplicationRepo,
    livenessRepo: LivenessRepo,
    livenessServiceImpl: LivenessServiceImpl,
    private val paymentIntentImpl: PaymentIntentImpl,
    appsFlyer: AnalyticsService,
    private val deepLinkHandler: DeepLinkHandler,
) : FaceRecognitionViewModel(livenessServiceImpl, livenessRepo), BaseKycInterface {

    /**
     * Holds [0, 0] until initDataByFlowEngin replaces it with the engine's list.
     */
    private var moduleIndexes: ArrayList<Int> = arrayListOf(0, 0)
    private var creditModules: List<CreditApplicationModule>? = null
    private var flowBundle: Bundle? = null
    private var buryPointInfo: UserInfoForBuryPoint? = null
    private var flowName: String? = null
    private var branchIndex: Int = 0
    /**
     * getSubmitting() returns this same instance, so a flag change made by any caller is seen
     * here.
     */
    private val submitting: AtomicBoolean = AtomicBoolean(false)

    /**
     * The top activity is read on first use, when the first submission result arrives, not when
     * the ViewModel is built. Later results reuse that same handler and activity.
     */
    private val processKycResultHandle by lazy {
        val activity = ActivityUtils.getTopActivity()
        ProcessKycResultHandle(
            activity,
            paymentIntentImpl,
            appsFlyer,
            enumTypesHelper,
            deepLinkHandler
        )
    }

    private val resultLiveData = MutableLiveData<CreditApplicationResult>()

    override fun getSubmitting(): AtomicBoolean {
        return submitting
    }

    override fun getFlowName(): String? {
        return flowName
    }

    override fun setFlowName(flowName: String?) {
        this.flowName = flowName
    }

    override fun getBuryPointInfo(): UserInfoForBuryPoint? {
        return buryPointInfo
    }

    override fun setBuryPointInfo(info: UserInfoForBuryPoint?) {
        this.buryPointInfo = info
    }

    override fun getFlowBundle(): Bundle? {
        return flowBundle
    }

    override fun setFlowBundle(bundle: Bundle?) {
        this.flowBundle = bundle
    }

    override fun getModuleIndexes(): ArrayList<Int> {
        return moduleIndexes
    }

    override fun setModuleIndexes(moduleIndexes: ArrayList<Int>) {
        // Stores the caller's list itself, not a copy.
        this.moduleIndexes = moduleIndexes
    }

    override fun getBranchIndex(): Int {
        return branchIndex
    }

    override fun setBranchIndex(branchIndex: Int) {
        this.branchIndex = branchIndex
    }

    override fun getCreditModules(): List<CreditApplicationModule>? {
        return creditModules
    }

    override fun setCreditModules(creditModules: List<CreditApplicationModule>?) {
        this.creditModules = creditModules
    }

    override fun getSource(): String {
        return "KYC_LIVENESS_CHECKING"
    }

    override fun getScene(): String {
        return ResourceUtils.getString(R.string.string_liveness_facial_verification)
    }

    override fun getTraceId(): String {
        // With no bury-point info, the template writes the literal text "null" as businessLine.
        return "https://${CoreBridge.instance.environment.webHost}/facial-verification?businessLine=${buryPointInfo?.businessLine}"
    }

    override fun getBizNo(): String {
        return "KYC"
    }

    override fun initDataByFlowEngin(flowEngine: FlowEngine) {
        flowBundle = flowEngine.bundle
        // This is null when the bundle is null, the key is absent, or the value is another type.
        buryPointInfo = flowEngine.bundle?.getSerializable("user_info_for_bury_point") as? UserInfoForBuryPoint
        // `as?` gives null when the key is missing or the value is not a List. Element types are
        // not checked at runtime, so a wrong element type only fails where an item is used.
        creditModules = flowEngine.bundle?.getSerializable("credit_application_module") as? List<CreditApplicationModule>
        moduleIndexes = flowEngine.moduleIndexes
        flowName = flowEngine.flowName
        // This is 0 when the bundle is null or has no "module_branch_index".
        branchIndex =
            flowEngine.bundle?.getInt("module_branch_index", 0) ?: 0
        // All fields are filled from the bundle before attaching, so reads through
        // BaseKycInterface after attach see the flow's values.
        flowEngine.attach(this)
        // needDetectingTips is the inverse of shouldShowTip(). Exactly one of the continue and
        // close buttons is shown, depending on isFinalStep().
        setState {
            copy(
                finalPromptState = LivenessPromptState(
                    needDetectingTips = shouldShowTip().not(),
                    needProgress = getMaxProgress(),
                    progressLineValue = Pair(getStartProgress(), 1.0f),
                    title = getCustomTitle()
                        ?: ResourceUtils.getString(R.string.string_liveness_facial_verification)
                ),
                showContinueButton = isFinalStep(),
                showCloseButton = isFinalStep().not(),
                showFailedAnim = false,
                showLoading = false,
                showSuccessAnim = true
            )
        }
    }

    override fun handleLivenessId(livenessId: String) {
        // creditApplicationId is null when no bury-point info was supplied.
        submit(
            ApplicationInfo(
                creditApplicationId = buryPointInfo?.creditApplicationId,
                livenessId = livenessId,
                moduleIds = getSubmitCreditModules(),
            )
        )
    }

    override fun submitCreditApplication(applicationInfo: ApplicationInfo): Flow<Resource<CreditApplicationResult>> {
        clearErrors()
        Timber.a("businessLine = ${buryPointInfo?.businessLine}")
        // Each business line is submitted through its own endpoint
        return when (buryPointInfo?.businessLine) {
            "CASH" -> {
                processCreditApplicationRepo.submitCashApplication(applicationInfo).toResourceFlow()
            }

            "CARD" -> {
                processCreditApplicationRepo.submitCardApplication(applicationInfo).toResourceFlow()
            }

            else -> {
                // A null businessLine, or any value other than "CASH" or "CARD", goes to the
                // generic endpoint.
                processCreditApplicationRepo.submitApplication(applicationInfo).toResourceFlow()
            }
        }
    }

    private fun submit(applicationInfo: ApplicationInfo) {
        viewModelScope.launch {
            // The returned Flow does nothing until the trailing collect(). It runs in
            // viewModelScope, so it is cancelled when the ViewModel is cleared.
            submitCreditApplication(applicationInfo)
                .onSuccess { result, payload, _ ->
                    processKycResultHandle.handleSuccess(
                        this@KYCFaceRecognitionViewModel,
                        result,
                        message = payload,
                        jumpToOfferIntroduction = {
                            onEvent(LivenessViewEvent.NavigateNext(modules = it))
                        }
                    )
                }.onError { throwable, errorCode, message, payload ->
                    processKycResultHandle.handleError(
                        this@KYCFaceRecognitionViewModel,
                        throwable,
                        errorCode,
                        message,
                        payload,
                        showRetry = {
                            onEvent(LivenessViewEvent.Loading(false))
                            setState {
                                // Shown only when the error handler asks for a retry. An absent
                                // message gives an empty error tip.
                                copy(
                                    showFailedAnim = true,
                                    showLoading = false,
                                    defaultTip = DefaultTip(
                                        show = true,
                                        text = ResourceUtils.getString(R.string.string_liveness_content_default_tip)
                                    ),
                                    errorTip = ErrorTip(show = true, text = message ?: ""),
                                    enableButton = true,
                                    buttonTextColor = ResourceUtils.getColor(R.color.text_error)
                                )
                            }
                            onEvent(LivenessViewEvent.Failure)
                        }
                    )
                }
                .onComplete {
                    // Runs after both success and error, so the loading indicator is hidden on
                    // either path.
                    LoadingUtils.hideLoading()
                }.collect()
        }
    }
}
