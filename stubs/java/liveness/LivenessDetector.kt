/*
 * Stand-in for the liveness vendor SDK's detector (package liveness; the vendor SDK is served by no registry).
 * It is ready when the device has a front camera (or the device check is off). Its licence check verifies the
 * vendor's signed licence, which needs the vendor's keys: this stand-in has none, so it accepts no licence.
 */
package liveness

import android.content.Context
import android.content.pm.PackageManager
import com.aac.library_base_liveness.LivenessActionType
import com.aac.library_base_liveness.LivenessMarket
import d2.LivenessView

class LivenessDetector private constructor(private val builder: Builder) {

    fun isReady(): Boolean =
        !builder.deviceCheck || builder.context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)

    fun createView(context: Context): LivenessView = LivenessView(context, builder.actionType)

    /** "SUCCESS" for a verified licence; otherwise the reason it was refused. */
    fun setLicenseAndCheck(licence: String?): String = if (licence.isNullOrBlank()) "LICENSE_EMPTY" else "LICENSE_INVALID"

    class Builder(val context: Context, val market: LivenessMarket, val strict: Boolean, val config: Any?) {
        internal var deviceCheck = false
        internal var actionType = LivenessActionType.BLINK

        fun setAutoDetect(auto: Boolean) = apply {}
        fun setActionType(type: LivenessActionType) = apply { actionType = type }
        fun setDeviceId(deviceId: String?) = apply {}
        fun setDeviceCheckEnabled(enabled: Boolean) = apply { deviceCheck = enabled }
        fun setExtraInfo(extraInfo: Any?) = apply {}
        fun setRetryCount(count: Int) = apply {}
        fun setTotalTimeout(seconds: Int) = apply {}
        fun setActionTimeout(ms: Int) = apply {}
        fun setDetectInterval(ms: Int) = apply {}
        fun build() = LivenessDetector(this)
    }
}
