/*
 * Stand-in for the liveness vendor SDK's detection view and its callback (package d2; the vendor SDK is served
 * by no registry). The detection runs on the device's front camera: this machine has none, so a view that is
 * resumed reports to its callback that the device is not supported, and no detection starts.
 */
package d2

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import com.aac.library_base_liveness.ErrorCode
import com.aac.library_base_liveness.FrameDetectionCode
import com.aac.library_base_liveness.InitErrorCode
import com.aac.library_base_liveness.LivenessActionType

interface LivenessCallback {
    fun onDetectionStart() {}
    fun onInitSuccess() {}
    fun onInitError(errorCode: InitErrorCode, message: String?, payload: String?) {}
    fun onShowLoading() {}
    fun onLivenessError(errorCode: ErrorCode, message: String?, payload: String?) {}
    fun onFrameDetection(frameDetectionCode: FrameDetectionCode, payload: String?) {}
    fun onActionChanged(actionType: LivenessActionType) {}
    fun onActionRemainingTimeChanged(remainingSeconds: Long) {}
    fun onDetectionSuccess(
        livenessId: String,
        imageSourceFull: Bitmap?,
        imageFaceAssetFile: Bitmap?,
        imageResultFile: Bitmap?,
        token: MutableList<String>?,
        auditImages: List<Map<Any, Any>>?,
    ) {}
    fun onIs3dChanged(is3d: Boolean) {}
}

class LivenessView(context: Context, val detectionType: LivenessActionType) {
    private val view = View(context)
    private var callback: LivenessCallback? = null
    private var released = false

    fun attachTo(container: ViewGroup) {
        container.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun setLivenessCallBack(callback: LivenessCallback) {
        this.callback = callback
    }

    fun enableTips(enable: Boolean) {}

    fun setAnimation(interpolator: Interpolator, durationMs: Long) {
        view.animate().setInterpolator(interpolator).setDuration(durationMs)
    }

    fun setCustomOvalColor(color: Int) {
        view.setBackgroundColor(color)
    }

    fun resume() {
        if (released) return
        callback?.onShowLoading()
        callback?.onInitError(InitErrorCode.DEVICE_NOT_SUPPORT, "no front camera", null)
    }

    fun pause() {}

    fun release() {
        released = true
        (view.parent as? ViewGroup)?.removeView(view)
    }
}
