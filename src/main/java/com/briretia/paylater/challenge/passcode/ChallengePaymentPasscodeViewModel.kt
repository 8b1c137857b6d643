package com.briretia.paylater.challenge.passcode

import androidx.lifecycle.ViewModel
import com.briretia.commonbiz.router.MessageType
import com.briretia.core.analytics.StatusEvent
import com.briretia.core.utils.ToastType
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import proto.ActionOuterClass

/** What the payment passcode challenge shows, one state after another (tracking and toasts included). */
sealed class PasscodeState {
    data class Loading(val show: Boolean) : PasscodeState()
    object ForgetUnavailable : PasscodeState()
    data class Error(val message: String?) : PasscodeState()
    data class Toast(val message: String, val type: ToastType) : PasscodeState()
    data class Content(val items: List<Pair<String, MessageType>>) : PasscodeState()
    data class Track(val action: ActionOuterClass.Action, val event: StatusEvent) : PasscodeState()
    data class ShowBlock(val code: String?, val message: String?) : PasscodeState()
    data class PasswordIncorrect(val message: String?) : PasscodeState()
}

sealed class PasscodeAction {
    data class VerifyIncorrect(val message: String?) : PasscodeAction()
}

/**
 * The payment passcode challenge of user [userId]: each state set goes to the screen in order (the latest is kept for a
 * screen that starts watching later); actions run here.
 */
class ChallengePaymentPasscodeViewModel(val userId: String?) : ViewModel() {
    private val states = MutableSharedFlow<PasscodeState>(replay = 1)

    val state: SharedFlow<PasscodeState> = states.asSharedFlow()

    suspend fun setState(value: PasscodeState) = states.emit(value)

    /** A wrong passcode: the screen clears the entry and shows the server's message. */
    fun passwordVerifyIncorrect(message: String?): PasscodeAction = PasscodeAction.VerifyIncorrect(message)

    suspend fun runAction(action: PasscodeAction) {
        when (action) {
            is PasscodeAction.VerifyIncorrect -> setState(PasscodeState.PasswordIncorrect(action.message))
        }
    }
}
