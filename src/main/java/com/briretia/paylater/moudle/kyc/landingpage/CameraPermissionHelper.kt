/*
 * Checks for the CAMERA permission and, if it is granted, runs the liveness logic at once.
 * Otherwise it parks that logic in a single pending slot and asks for the permission, showing a
 * rationale first when Android wants one. onRequestPermissionsResult then either resumes the
 * parked logic or shows a denial message, and always clears the slot. Calls must pair up: a second
 * check before the result replaces the parked logic.
 */
package com.briretia.paylater.moudle.kyc.landingpage

import android.Manifest
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.PermissionUtils
import wendu.dsbridge.CompletionHandler

/**
 * The landing page's camera permission dispatcher (as PermissionsDispatcher generates it): the liveness step needs
 * CAMERA; a rationale hands on a request, a refusal and a refusal for good each have their own message.
 */
object CameraPermissionHelper {
    private const val REQUEST_LIVENESS = 0
    private val PERMISSION_LIVENESS = arrayOf(Manifest.permission.CAMERA)
    /**
     * Only one pending call is held; it lives in this object, not in the fragment.
     */
    private var pendingLiveness: PermissionRequest? = null

    fun handleLivenessLandingPageLogicWithPermissionCheck(
        target: KycLandingPageOfflineFragment,
        handler: CompletionHandler<Any>
    ) {
        if (PermissionUtils.hasSelfPermissions(target.requireActivity(), *PERMISSION_LIVENESS)) {
            target.handleLivenessLandingPageLogic(handler)
            return
        }
        val request = PermissionRequest { target.requestPermissions(PERMISSION_LIVENESS, REQUEST_LIVENESS) }
        pendingLiveness = PermissionRequest { target.handleLivenessLandingPageLogic(handler) }
        if (PERMISSION_LIVENESS.any { target.shouldShowRequestPermissionRationale(it) }) {
            // The fragment shows its rationale and calls proceed or cancel on the request.
            target.handlePermissionRequest(request)
        } else {
            request.proceed()
        }
    }

    fun onRequestPermissionsResult(target: KycLandingPageOfflineFragment, requestCode: Int, grantResults: IntArray) {
        // Results for other request codes are ignored, and the pending call is kept.
        if (requestCode != REQUEST_LIVENESS) return
        if (PermissionUtils.verifyPermissions(*grantResults)) {
            pendingLiveness?.proceed()
        } else if (PERMISSION_LIVENESS.none { target.shouldShowRequestPermissionRationale(it) }) {
            target.showCameraPermissionNeverAsk()
        } else {
            target.showCameraPermissionDenied()
        }
        // Cleared on every result for this code, whether granted or not, so a later grant cannot
        // replay an old call.
        pendingLiveness = null
    }
}
