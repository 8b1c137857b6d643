/*
 * Chooses and opens a camera via the legacy android.hardware.Camera API; openCamera resolves its
 * argument through findCameraId and returns null instead of opening when that yields -1.
 */
package app.camera;

import android.hardware.Camera;

import io.sentry.android.core.SentryLogcatAdapter;

public abstract class CameraHelper {

    private static final String TAG = "x8.a";

    public static int findCameraId(int cameraId) {
        int numberOfCameras = Camera.getNumberOfCameras();
        if (numberOfCameras == 0) {
            SentryLogcatAdapter.i(TAG, "No cameras!");
            return -1;
        }
        boolean explicitRequest = cameraId >= 0;
        if (!explicitRequest) {
            // Select the first back-facing camera if no explicit camera requested
            for (cameraId = 0; cameraId < numberOfCameras; cameraId++) {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    break;
                }
            }
        }

        // A search that found no back camera ends with cameraId equal to numberOfCameras; e.g. two
        // front cameras and -1 give 0 below, while an explicit 5 with two cameras gives -1.
        if (cameraId < numberOfCameras) {
            return cameraId;
        }

        if (explicitRequest) {
            return -1;
        } else {
            return 0;
        }
    }

    public static Camera openCamera(int cameraId) {
        cameraId = findCameraId(cameraId);
        if (cameraId == -1) {
            return null;
        }
        return Camera.open(cameraId);
    }

}
