/*
 * Drives a liveness face check as an MVI view model by routing each action to start, reset, upload
 * or liveness-id handling. Starting initializes the service and checks device readiness, then
 * fetches a licence through the repository and hands it to the service, marking state prepared on
 * success. Uploading sends the data with bizNo and, on success, passes the liveness id to
 * handleLivenessId. The open hooks and properties return empty defaults here, for subclasses to
 * supply scenario-specific values.
 */
package com.briretia.biometrics.vm

import androidx.lifecycle.viewModelScope
import com.briretia.biometrics.DefaultTip
import com.briretia.biometrics.ErrorTip
import com.briretia.biometrics.LivenessAction
import com.briretia.biometrics.LivenessServiceImpl
import com.briretia.biometrics.LivenessState
import com.briretia.biometrics.LivenessViewEvent
import com.briretia.biometrics.R
import com.briretia.commonbiz.mvi.base.AbstractMviViewModel
import com.briretia.commonbiz.mvvm.base.FlowEngine
import com.briretia.commonbiz.network.LivenessDataUploadReq
import com.briretia.core.network.vo.asResource
import com.briretia.core.network.vo.onError
import com.briretia.core.network.vo.onSuccess
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.utils.ToastType
import com.briretia.paylater.moudle.kyc.liveness.LivenessRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onStart

open class FaceRecognitionViewModel(
    private val livenessService: LivenessServiceImpl,
    private val livenessRepo: LivenessRepo
) : AbstractMviViewModel<LivenessState, LivenessAction, LivenessViewEvent>(
    initialState = LivenessState(),
) {

    /**
     * Empty here; a subclass can override it to read setup data from the flow engine.
     */
    open fun initDataByFlowEngin(flowEngine: FlowEngine) {

    }

    /**
     * Called after a successful upload and on LivenessIdReceived; does nothing unless overridden.
     */
    open fun handleLivenessId(livenessId: String) {
    }

    override fun handleAction(action: LivenessAction) {
        when (action) {
            is LivenessAction.Start -> {
                startFaceCheck()
            }

            is LivenessAction.Reset -> {
                // Restores the same prepared, idle state a successful licence check produces,
                // without rerunning the device or licence checks.
                updateState {
                    copy(
                        isDetecting = false,
                        isUploading = false,
                        isActionSessionIdle = true,
                        isPrepared = true
                    )
                }
            }

            is LivenessAction.UploadData -> {
                uploadDataAction(action)
            }

            is LivenessAction.LivenessIdReceived -> {
                handleLivenessId(action.livenessId)
            }
        }
    }

    private fun startFaceCheck() {
        // initialize must run before isReady; if the device is not ready, a toast is shown and no
        // licence is fetched.
        livenessService.initialize()
        if (!livenessService.isReady()) {
            postEffect(
                LivenessViewEvent.ShowToast(
                    ResourceUtils.getString(R.string.string_liveness_deviced_failed),
                    ToastType.FAIL
                )
            )
            return
        }
        fetchLicenceAndCheck()
    }

    private fun uploadDataAction(action: LivenessAction.UploadData) {
        // The upload runs on the IO dispatcher, so postEffect and updateState are called from that
        // thread.
        viewModelScope.launch(Dispatchers.IO) {
            val req = LivenessDataUploadReq(
                livenessId = action.livenessId,
                bizNo = bizNo,
                data = action.data,
            )
            // onStart posts Loading(true) before the request, and both outcomes post
            // Loading(false) first, so the indicator clears on success and failure; collect only
            // drives the flow.
            livenessRepo.uploadData(req)
                .asResource()
                .onSuccess { _, _, _ ->
                    postEffect(LivenessViewEvent.Loading(false))
                    handleLivenessId(action.livenessId)
                }
                .onError { _, _, _, _ ->
                    postEffect(LivenessViewEvent.Loading(false))
                    // Failure tips and error colour are stored before Finish is posted, so state
                    // already holds the failure when the finish event is handled.
                    updateState {
                        copy(
                            defaultTip = DefaultTip(
                                true,
                                ResourceUtils.getString(R.string.general_liveness_check_network_and_try_again)
                            ),
                            errorTip = ErrorTip(
                                true,
                                ResourceUtils.getString(R.string.liveness_failed_upload)
                            ),
                            hasFailed = true,
                            errorBubbleColor = ResourceUtils.getColor(R.color.text_error)
                        )
                    }
                    postEffect(LivenessViewEvent.Finish)
                }
                .onStart {
                    postEffect(LivenessViewEvent.Loading(true))
                }.collect()
        }

    }

    private fun fetchLicenceAndCheck() {
        viewModelScope.launch {
            // Runs on the view model scope's main dispatcher, unlike the upload.
            val resp = livenessService.fetchLicence(livenessRepo.licenseFlow())
            // Any code other than exactly "SUCCESS", null included, is a failure; the toast falls
            // back to the device-failed string when the message is null.
            if (resp.code != "SUCCESS") {
                postEffect(
                    LivenessViewEvent.ShowToast(
                        resp.message
                            ?: ResourceUtils.getString(com.briretia.commonbiz.R.string.string_liveness_deviced_failed),
                        ToastType.FAIL
                    )
                )
                return@launch
            }
            // The status string picks one outcome: "SUCCESS" marks the view prepared,
            // "LICENSE_EXPIRE" posts LicenseExpired, and anything else, null included, becomes a
            // failure toast.
            val check = livenessService.setLicenseAndCheck(resp.data?.license)
            if (check == "SUCCESS") {
                updateState {
                    copy(
                        isDetecting = false,
                        isUploading = false,
                        isActionSessionIdle = true,
                        isPrepared = true
                    )
                }
            } else if (check == "LICENSE_EXPIRE") {
                postEffect(LivenessViewEvent.LicenseExpired)
            } else {
                postEffect(
                    LivenessViewEvent.ShowToast(
                        check ?: ResourceUtils.getString(com.briretia.commonbiz.R.string.string_liveness_deviced_failed),
                        ToastType.FAIL
                    )
                )
            }
        }
    }

    open val source: String get() = ""

    open val scene: String get() = ""

    /** The page the flow's landing fragment shows for this scenario. */
    open val traceId: String get() = ""

    open fun getBizType(): String = ""

    /**
     * Goes into every upload request, so an empty bizNo is sent unless a subclass overrides it.
     */
    open val bizNo: String get() = ""
}
