/*
 * Declares the face-liveness screen's contract: LivenessState is the whole screen state, built
 * from small per-widget state classes, LivenessAction lists what the screen asks of its view
 * model, and LivenessViewEvent lists one-off things the model asks the screen to do. The state
 * types are immutable data classes, so a change is a copy with some fields replaced, and two
 * states with the same values are equal.
 */
package com.briretia.biometrics

import android.graphics.Color
import com.briretia.commonbiz.mvi.base.MviAction
import com.briretia.commonbiz.mvi.base.MviEvent
import com.briretia.commonbiz.mvi.base.MviState
import com.briretia.core.analytics.StatusEvent
import com.briretia.core.utils.ToastType
import proto.ActionOuterClass

/** A tip line: shown or not, and its text. */
data class DefaultTip(val show: Boolean = false, val text: String = "")

/**
 * Same shape as DefaultTip but its own type, so the state keeps the normal tip and the error tip
 * apart.
 */
data class ErrorTip(val show: Boolean = false, val text: String = "")

/** The guide's country, logo and the tip under it. */
data class GuideInfo(val title: String, val description: String, val logo: Int, val tip: String)

data class TextState(val visible: Boolean = false, val text: String = "")

data class KycTipState(val visible: Boolean = false, val dashLineVisible: Boolean = false, val iconRes: Int = 0, val text: String = "")

/**
 * progress defaults to (0, 0f) and totalProgress to 0, with the progress bar hidden.
 */
data class ToolBarState(val title: String = "", val progressVisible: Boolean = false, val totalProgress: Int = 0, val progress: Pair<Int, Float> = Pair(0, 0f))

data class ResultImageState(val successVisible: Boolean = false, val imageVisible: Boolean = false)

/** The face-liveness screen's state: the session's progress, its tips and what the screen shows (at first the guide). */
data class LivenessState(
    val isDetecting: Boolean = false,
    val isUploading: Boolean = false,
    val isActionSessionIdle: Boolean = false,
    val isPrepared: Boolean = false,
    val isVerifying: Boolean = false,
    val isVerified: Boolean = false,
    val hasFailed: Boolean = false,
    val showFRError: Boolean = false,
    val defaultTip: DefaultTip = DefaultTip(),
    val errorTip: ErrorTip = ErrorTip(),
    val highlightTip: Boolean = false,
    val hideTextTip: Boolean = false,
    val tipColor: Int = Color.BLACK,
    val errorBubbleColor: Int = Color.BLACK,
    val faceSize: Int = 0,
    val isShowFaceBtn: Boolean = false,
    val guideInfo: GuideInfo? = null,
    val isLandingPageVisible: Boolean = false,
    val kycTip: KycTipState = KycTipState(),
    val retryVisible: Boolean = false,
    val livenessContentVisible: Boolean = false,
    val guideVisible: Boolean = true,
    val tip: TextState = TextState(),
    val subTitle: TextState = TextState(),
    val initLiveness: Boolean = false,
    val toolBar: ToolBarState = ToolBarState(),
    val showTopLogo: Boolean = false,
    val contentPaddingTop: Int = 0,
    val resultImage: ResultImageState = ResultImageState(),
    val ovalColor: Int = Color.WHITE,
) : MviState

/**
 * Sealed, so a when over the actions can cover every case without an else.
 */
sealed class LivenessAction : MviAction {
    /** Set up the detector, check the device and the licence. */
    object Start : LivenessAction()

    object Reset : LivenessAction()

    class UploadData(val livenessId: String, val data: List<Map<Any, Any>>) : LivenessAction()

    class LivenessIdReceived(val livenessId: String) : LivenessAction()
}

/**
 * Sealed like the actions. Events without data are objects, one shared instance each; NextStep is
 * a plain class with no fields, so each instance is distinct and equals only itself.
 */
sealed class LivenessViewEvent : MviEvent {
    class Loading(val start: Boolean) : LivenessViewEvent()
    class ShowToast(val message: String, val type: ToastType) : LivenessViewEvent()
    class ShowDialog(val message: String, val buttonText: String) : LivenessViewEvent()
    /**
     * extendInfo and statusEvent default to null, so a track event may carry only its action type.
     */
    class TrackEvent(
        val type: ActionOuterClass.Action,
        val extendInfo: Map<String, Any?>? = null,
        val statusEvent: StatusEvent? = null,
    ) : LivenessViewEvent()
    class KycPage(val page: String) : LivenessViewEvent()
    class ExceedMaxTry(val source: String, val msg: String) : LivenessViewEvent()
    class NextStep : LivenessViewEvent()
    object SubmitClick : LivenessViewEvent()
    object RetryClick : LivenessViewEvent()
    object DeviceTimeError : LivenessViewEvent()
    object LicenseExpired : LivenessViewEvent()
    object FaceVerifyFailed : LivenessViewEvent()
    object Finish : LivenessViewEvent()
}
