/*
 * Maps a failed first forgot-passcode step onto passcode screen state: loading is cleared first,
 * then the error code picks an unavailable screen, an error screen or a failure toast.
 */
package com.briretia.paylater.challenge.passcode

import com.briretia.core.utils.ToastType

internal suspend fun ChallengePaymentPasscodeViewModel.forgotPasscodeStep1Failure(
    throwable: Throwable?,
    code: String?,
    message: String?,
) {
    setState(value = PasscodeState.Loading(false))
    when (code) {
        "UNABLE_FORGET_PASSCODE" -> {
            setState(value = PasscodeState.ForgetUnavailable)
        }
        "TOKEN_EXPIRED", "ACCOUNT_VERIFY_FAIL_BLOCK" -> {
            setState(value = PasscodeState.Error(message))
        }
        else -> {
            // Unrecognised codes with a null message emit no state beyond clearing loading.
            message?.let {
                setState(value = PasscodeState.Toast(it, ToastType.FAIL))
            }
        }
    }
}
