/*
 * Turns a failed passcode verification into screen state. Loading is cleared, and a failure
 * tracking event carrying the message and code is emitted. The code then chooses an error screen,
 * the incorrect-passcode action, a block screen or a failure toast.
 */
package com.briretia.paylater.challenge.passcode

import com.briretia.core.analytics.StatusEvent
import com.briretia.core.utils.ToastType
import proto.ActionOuterClass
import proto.EventOuterClass

internal suspend fun ChallengePaymentPasscodeViewModel.passwordVerifyFailure(
    throwable: Throwable?,
    code: String?,
    message: String?,
) {
    setState(value = PasscodeState.Loading(false))
    // Tracking comes before the branch, so every failure is recorded whatever its code.
    setState(
        value = PasscodeState.Track(
            action = ActionOuterClass.Action.PasscodeVerifyResult,
            event = StatusEvent(
                EventOuterClass.StatusMessage.Status.Failure,
                message,
                code
            )
        )
    )
    when (code) {
        "IVS_ACCOUNT_BLOCK", "TOKEN_EXPIRED" -> {
            // 请求支付验证码验证失败  --- IVS账户被封禁 TOKEN过期
            setState(value = PasscodeState.Error(message))
        }
        "INCORRECT_PAYMENT_PASSWORD", "PAYMENT_PASSWORD_INCORRECT_LEFT_TIMES" -> {
            // Both incorrect-password codes share one action, which gets only the message and not
            // the code.
            runAction(passwordVerifyIncorrect(message))
        }
        // 展示block信息
        "PAYMENT_PASSWORD_INCORRECT_BLOCK" -> {
            setState(value = PasscodeState.ShowBlock(code, message))
        }
        else -> {
            // With an unknown code and a null message, nothing is shown beyond loading and
            // tracking.
            message?.let {
                setState(value = PasscodeState.Toast(it, ToastType.FAIL))
            }
        }
    }
}
