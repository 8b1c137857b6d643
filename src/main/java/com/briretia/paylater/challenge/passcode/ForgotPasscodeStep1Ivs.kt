/*
 * Handles a first forgot-passcode step that needs identity verification: after loading is cleared,
 * it wraps the raw response with passcode-creation context into an IVS message and emits it as the
 * only content item.
 */
package com.briretia.paylater.challenge.passcode

import androidx.core.os.bundleOf
import com.briretia.commonbiz.router.MessageType
import com.briretia.paylater.challenge.IVSManager

internal suspend fun ChallengePaymentPasscodeViewModel.forgotPasscodeStep1Ivs(
    responseString: Any,
    code: String?,
    message: String?,
) {
    setState(value = PasscodeState.Loading(false))
    // The bundle marks the flow as creating a passcode after forgetting it, for this view model's
    // user.
    val token = IVSManager.buildMessage(
        responseString,
        bundleOf(
            "password_type" to "secure_password_create",
            "password_from" to "secure_password_forget",
            "user_id" to userId
        )
    )
    setState(
        value = PasscodeState.Content(
            items = listOf(
                token to MessageType.MESSAGE_TYPE_IVS
            )
        )
    )
}
