/*
 * Stand-in for the liveness vendor SDK's codes (com.aac.library_base_liveness; the vendor SDK is served by no
 * registry): the markets, action types and the codes its detector reports, as the host code names them.
 */
package com.aac.library_base_liveness

enum class LivenessMarket { Singapore, Thailand, Malaysia, Indonesia, Philippines }

enum class LivenessActionType { BLINK }

/** Why the detector could not start: no usable camera, or no verified licence. */
enum class InitErrorCode { DEVICE_NOT_SUPPORT, LICENSE_INVALID }

enum class ErrorCode { FACEMISSING, MULTIPLEFACE, LIVENESS_SDK_UPLOAD_ERROR }

enum class FrameDetectionCode {
    FACEMISSING, FACELARGE, FACESMALL, FACENOTCENTER, FACENOTFRONTAL, FACENOTSTILL, FACECAPTURE, WARN_MOUTH_OCCLUSION
}
