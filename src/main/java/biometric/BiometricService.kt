package biometric

import android.app.Activity
import android.hardware.biometrics.BiometricManager

/** Whether the device can sign the user in with a strong biometric (enrolled and available). */
class BiometricService {
    fun canUseBiometrics(activity: Activity): Boolean =
        activity.getSystemService(BiometricManager::class.java)
            ?.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS
}
