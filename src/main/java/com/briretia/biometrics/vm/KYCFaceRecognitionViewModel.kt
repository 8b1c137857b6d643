package com.briretia.biometrics.vm

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.briretia.biometrics.DefaultTip
import com.briretia.biometrics.ErrorTip
import com.briretia.biometrics.LivenessServiceImpl
import com.briretia.biometrics.LivenessViewEvent
import com.briretia.biometrics.ToolBarState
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
import com.briretia.core.network.vo.asResource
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
    private val appsFlyer: AnalyticsService,
    private val deepLinkHandler: DeepLinkHandler,
) : FaceRecognitionViewModel(livenessServiceImpl, livenessRepo), BaseKycInterface {

    /**
     * Holds [0, 0]; the flow does not carry module indexes.
     */
    override var selectedIndexes: ArrayList<Int> = arrayListOf(0, 0)
    override var creditApplicationModules: MutableList<CreditApplicationModule>? = null
    override var bundle: Bundle? = null
    override var userInfoForBuryPoint: UserInfoForBuryPoint? = null
    override var pageKey: String? = null
    override var stepIndex: Int = 0
    /**
     * loadingFlag returns this same instance, so a flag change made by any caller is seen
     * here.
     */
    override val loadingFlag: AtomicBoolean = AtomicBoolean(false)

    /**
     * The top activity is read each time a submission result arrives, not when the ViewModel is
     * built, so each result acts on the activity current at that moment.
     */
    private val processKycResultHandle: ProcessKycResultHandle
        get() {
        val activity = ActivityUtils.getTopActivity()
        return ProcessKycResultHandle(
            activity,
            paymentIntentImpl,
            appsFlyer,
            enumTypesHelper,
            deepLinkHandler
        )
    }

    private val resultLiveData = MutableLiveData<CreditApplicationResult>()

    /** The face step sends no device data of its own; the step's follow-up runs at once. */
    override suspend fun uploadDeviceData(moduleName: String, referenceId: String?, sendRiskForm: suspend () -> Unit) {
        sendRiskForm()
    }

    /** The flow's liveness module, the one this step submits. */
    override fun getDefaultModule(): CreditApplicationModule? =
        creditApplicationModules?.firstOrNull { it.module == "LIVENESS_CHECKING" }

    override val source: String
        get() = "KYC_LIVENESS_CHECKING"

    override val scene: String
        get() = ResourceUtils.getString(R.string.string_liveness_facial_verification)

    override val traceId: String
        // With no bury-point info, the template writes the literal text "null" as businessLine.
        get() = "https://${CoreBridge.getInstance().getAppConfig().webHost()}/facial-verification?businessLine=${userInfoForBuryPoint?.businessLine}"

    override val bizNo: String
        get() = "KYC"

    override fun initDataByFlowEngin(flowEngine: FlowEngine) {
        // This is 0 when the bundle has no "module_branch_index".
        stepIndex = flowEngine.bundle.getInt("module_branch_index", 0)
        // The engine hands over its bundle and fills the flow's modules and bury-point info from
        // it, so reads through BaseKycInterface after this see the flow's values.
        flowEngine.bindViewModel(this)
        // The toolbar shows the flow's progress: its counted pages and the steps gone, this one
        // complete.
        val progress = flowEngine.progress()
        updateState {
            copy(
                toolBar = ToolBarState(
                    title = flowEngine.pageStack().peekLast()?.title
                        ?: ResourceUtils.getString(R.string.string_liveness_facial_verification),
                    progressVisible = true,
                    totalProgress = progress[0],
                    progress = Pair(progress[1], 1.0f)
                ),
                hasFailed = false
            )
        }
    }

    override fun handleLivenessId(livenessId: String) {
        // creditApplicationId is empty when no bury-point info was supplied; the modules name the
        // flow's liveness module.
        submit(getApplicationInfo().apply { put("livenessId", livenessId) })
    }

    override fun submitApplication(applicationInfo: ApplicationInfo): Flow<Resource<CreditApplicationResult>> {
        updateState { copy(hasFailed = false, errorTip = ErrorTip()) }
        Timber.d("businessLine = ${userInfoForBuryPoint?.businessLine}")
        // Each business line is submitted through its own endpoint
        return when (userInfoForBuryPoint?.businessLine) {
            "CASH" -> {
                processCreditApplicationRepo.submitCashApplication(applicationInfo).asResource()
            }

            "CARD" -> {
                processCreditApplicationRepo.submitCardApplication(applicationInfo).asResource()
            }

            else -> {
                // A null businessLine, or any value other than "CASH" or "CARD", goes to the
                // generic endpoint.
                processCreditApplicationRepo.submitDefaultApplication(applicationInfo).asResource()
            }
        }
    }

    private fun submit(applicationInfo: ApplicationInfo) {
        viewModelScope.launch {
            // The returned Flow does nothing until the trailing collect(). It runs in
            // viewModelScope, so it is cancelled when the ViewModel is cleared.
            submitApplication(applicationInfo)
                .onSuccess { result, payload, _ ->
                    processKycResultHandle.handleSuccess(
                        this@KYCFaceRecognitionViewModel,
                        result,
                        routeSuccess = {
                            postEffect(LivenessViewEvent.NextStep())
                        }
                    )
                }.onError { throwable, errorCode, message, payload ->
                    processKycResultHandle.handleError(
                        this@KYCFaceRecognitionViewModel,
                        throwable,
                        errorCode,
                        message,
                        payload,
                        onHttpError = {
                            postEffect(LivenessViewEvent.Loading(false))
                            updateState {
                                // Shown only when the submission got no HTTP answer (the error
                                // handler's retry case). An absent message gives an empty error tip.
                                copy(
                                    hasFailed = true,
                                    defaultTip = DefaultTip(
                                        show = true,
                                        text = ResourceUtils.getString(R.string.string_liveness_content_default_tip)
                                    ),
                                    errorTip = ErrorTip(show = true, text = message ?: ""),
                                    retryVisible = true,
                                    errorBubbleColor = ResourceUtils.getColor(R.color.text_error)
                                )
                            }
                            postEffect(LivenessViewEvent.FaceVerifyFailed)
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
