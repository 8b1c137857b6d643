/*
 * Runs one of two camera-gated steps on the face-recognition screen, asking for CAMERA first when
 * it is missing. The request code tells onRequestPermissionsResult which step to run once the
 * system dialog returns.
 */
package com.briretia.biometrics

import android.Manifest
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.PermissionUtils

/**
 * The face-liveness screen's camera permission dispatcher (as PermissionsDispatcher generates it): starting the
 * check and restarting the detection need CAMERA; a rationale hands on a request, a refusal and a refusal for good
 * each have their own message.
 */
object LivenessHelper {
    /**
     * 0 and 1 only tell the two steps apart; other codes reaching the result handler are ignored.
     */
    private const val REQUEST_START = 0
    private const val REQUEST_RESTART = 1
    private val PERMISSION_CAMERA = arrayOf(Manifest.permission.CAMERA)

    fun startVerify(target: FaceRecognitionActivity) =
        withPermissionCheck(target, REQUEST_START) { target.onCameraPermissionGranted() }

    fun restart(target: FaceRecognitionActivity) = withPermissionCheck(target, REQUEST_RESTART) { target.restartLiveness() }

    private fun withPermissionCheck(target: FaceRecognitionActivity, requestCode: Int, granted: () -> Unit) {
        if (PermissionUtils.hasSelfPermissions(target, *PERMISSION_CAMERA)) {
            granted()
            return
        }
        val request = PermissionRequest { ActivityCompat.requestPermissions(target, PERMISSION_CAMERA, requestCode) }
        // When a rationale is due, the screen gets the request and decides when to proceed;
        // otherwise the system dialog opens straight away.
        if (PERMISSION_CAMERA.any { ActivityCompat.shouldShowRequestPermissionRationale(target, it) }) {
            target.runRequest(request)
        } else {
            request.proceed()
        }
    }

    fun onRequestPermissionsResult(target: FaceRecognitionActivity, requestCode: Int, grantResults: IntArray) {
        if (requestCode != REQUEST_START && requestCode != REQUEST_RESTART) return
        if (PermissionUtils.verifyPermissions(*grantResults)) {
            if (requestCode == REQUEST_START) target.onCameraPermissionGranted() else target.restartLiveness()
        } else if (PERMISSION_CAMERA.none { ActivityCompat.shouldShowRequestPermissionRationale(target, it) }) {
            // A refusal with no rationale due means the system will not show the dialog again, so
            // the screen hears that the refusal is for good.
            target.onCameraPermissionNeverAsk()
        } else {
            target.onCameraPermissionDenied()
        }
    }
}
