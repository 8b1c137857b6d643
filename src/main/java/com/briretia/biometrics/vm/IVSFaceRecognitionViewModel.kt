/*
 * Runs the face check step of an identity verification flow. After a liveness capture yields an
 * id, it sends that id with a stage token to the server and turns the outcome into view state and
 * one-off view effects. initDataByFlowEngin must run before handleLivenessId, because it stores
 * the flow engine and reads the token that the request sends. On success the server's new token is
 * written back into the flow engine's bundle, and the view is then told to move to the next step.
 * Both success and failure also post a tracking event that carries the liveness id.
 */
package com.briretia.biometrics.vm

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.briretia.biometrics.DefaultTip
import com.briretia.biometrics.ErrorTip
import com.briretia.biometrics.GuideInfo
import com.briretia.biometrics.LivenessServiceImpl
import com.briretia.biometrics.LivenessViewEvent
import com.briretia.commonbiz.R
import com.briretia.commonbiz.mvvm.base.FlowEngine
import com.briretia.commonbiz.network.VerifyFaceReq
import com.briretia.core.analytics.StatusEvent
import com.briretia.core.bridge.CoreBridge
import com.briretia.core.utils.DensityUtil
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.utils.ToastType
import com.briretia.core.network.vo.asResource
import com.briretia.core.network.vo.onError
import com.briretia.core.network.vo.onSuccess
import com.briretia.paylater.moudle.kyc.liveness.LivenessRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import proto.ActionOuterClass
import proto.EventOuterClass

internal class IVSFaceRecognitionViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val livenessService: LivenessServiceImpl,
    private val livenessRepo: LivenessRepo
) : FaceRecognitionViewModel(livenessService, livenessRepo) {

    /**
     * Both the getter and the setter go through savedStateHandle under the key "stageToken", so
     * the value comes back with the handle's saved state.
     */
    private var stageToken: String? = null
        get() = savedStateHandle["stageToken"]
        set(value) {
            field = value
            savedStateHandle["stageToken"] = value
        }

    /**
     * Set only by initDataByFlowEngin. While it is null, the safe call on the success path skips
     * the token write-back.
     */
    private var flowEngine: FlowEngine? = null

    override val source: String
        get() = "IVS_LIVENESS_CHECKING"

    override val scene: String
        get() = ResourceUtils.getString(R.string.string_liveness_facial_verification)

    /**
     * Built anew on each read, so it follows whatever IVS host the endpoint provider returns at
     * that moment.
     */
    override val traceId: String
        get() = "https://${CoreBridge.getInstance().getEndpointProvider().getIvsHost()}/ivs-facial"

    override val bizNo: String
        get() = "IVS"

    override fun initDataByFlowEngin(flowEngine: FlowEngine) {
        this.flowEngine = flowEngine
        // If the bundle has no "token" entry, the stored value is an empty string rather than
        // null.
        stageToken = flowEngine.bundle.getString("token", "")
        // Resets the screen to its starting state: the face button is shown, verifying is off and
        // the text tip is hidden. The guide title and description both take the country name.
        updateState {
            copy(
                faceSize = DensityUtil.dp2px(42),
                isShowFaceBtn = true,
                isVerifying = false,
                hideTextTip = true,
                guideInfo = GuideInfo(
                    title = CoreBridge.getInstance().getEndpointProvider().getCountryName(),
                    description = CoreBridge.getInstance().getEndpointProvider().getCountryName(),
                    logo = com.briretia.biometrics.R.drawable.ic_kyc_tip_icon,
                    tip = ResourceUtils.getString(com.briretia.biometrics.R.string.verify_nric_bottom)
                ),
            )
        }
    }

    override fun handleLivenessId(livenessId: String) {
        // The request and every effect and state update below run on the IO dispatcher.
        viewModelScope.launch(Dispatchers.IO) {
            // A null token is sent as an empty string. Nothing is requested until collect at the
            // end; onStart then posts Loading(true) before the call goes out.
            livenessRepo.verifyFace(VerifyFaceReq(livenessId, stageToken ?: "")).asResource()
                .onSuccess { data, _, _ ->
                    postEffect(LivenessViewEvent.Loading(false))
                    // The returned token replaces the bundle entry before NextStep is posted, so
                    // the bundle already holds it when the next step starts. A null data stores a
                    // null token.
                    flowEngine?.bundle?.putString("token", data?.token)
                    postEffect(LivenessViewEvent.NextStep())
                    postEffect(
                        LivenessViewEvent.ShowToast(
                            message = ResourceUtils.getString(com.briretia.biometrics.R.string.identity_verified),
                            type = ToastType.SUC
                        )
                    )
                    postEffect(
                        LivenessViewEvent.TrackEvent(
                            type = ActionOuterClass.Action.IVSVerifyResult,
                            extendInfo = mapOf("livenessId" to livenessId),
                            statusEvent = StatusEvent(
                                status = EventOuterClass.StatusMessage.Status.Success
                            )
                        )
                    )
                }
                .onError { _, errorReason, errorMsg, _ ->
                    when (errorReason) {
                        "IVS_ACCOUNT_BLOCK",
                        "TOKEN_EXPIRED",
                        "IMPROPER_OPERATION" -> {
                            // These three reasons only show the server message in a dialog with an
                            // OK button. Face error state is left unchanged.
                            postEffect(LivenessViewEvent.ShowDialog(errorMsg ?: "", ResourceUtils.getString(R.string.ok)))
                        }

                        "FACE_RECOGNITION_INCORRECT" -> {
                            // Marks the face check failed and shows the server message as the
                            // error tip in the error colour. The else branch applies the same
                            // update, so any unlisted reason is shown like a mismatch.
                            updateState {
                                copy(
                                    showFRError = true,
                                    isVerified = false,
                                    errorTip = ErrorTip(true, errorMsg ?: ""),
                                    defaultTip = DefaultTip(true, ResourceUtils.getString(R.string.string_liveness_content_default_tip)),
                                    highlightTip = true,
                                    tipColor = ResourceUtils.getColor(R.color.text_error)
                                )
                            }
                            postEffect(LivenessViewEvent.FaceVerifyFailed)
                        }

                        else -> {
                            updateState {
                                copy(
                                    showFRError = true,
                                    isVerified = false,
                                    errorTip = ErrorTip(true, errorMsg ?: ""),
                                    defaultTip = DefaultTip(true, ResourceUtils.getString(R.string.string_liveness_content_default_tip)),
                                    highlightTip = true,
                                    tipColor = ResourceUtils.getColor(R.color.text_error)
                                )
                            }
                            postEffect(LivenessViewEvent.FaceVerifyFailed)
                        }
                    }
                    // Posted after every error branch, so loading is cleared whatever the reason.
                    // The tracking event then carries the reason as its code and the message.
                    postEffect(LivenessViewEvent.Loading(false))
                    postEffect(
                        LivenessViewEvent.TrackEvent(
                            type = ActionOuterClass.Action.IVSVerifyResult,
                            extendInfo = mapOf("livenessId" to livenessId),
                            statusEvent = StatusEvent(
                                status = EventOuterClass.StatusMessage.Status.Failure,
                                message = errorMsg,
                                code = errorReason
                            )
                        )
                    )
                }
                .onStart {
                    // Pairs with the Loading(false) posted in both the success and error handlers.
                    postEffect(LivenessViewEvent.Loading(true))
                }
                .collect()
        }
    }
}
