/*
 * Runs one failure handler of ChallengePaymentPasscodeViewModel at a time and collects every
 * PasscodeState seen while it runs. Each test then checks the state a result code leads to: a
 * block, a wrong-passcode notice, an error, a toast, the forget-unavailable state or IVS content.
 */
package com.briretia.paylater.challenge.passcode

import com.briretia.commonbiz.router.MessageType
import com.briretia.core.utils.ToastType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import proto.ActionOuterClass

/** The payment passcode challenge's failure answers move its view model to the states the code names. */
@RunWith(RobolectricTestRunner::class)
class PasscodeFailureTest {

    /** The states the screen sees while [step] runs on a new view model. */
    private fun states(step: suspend ChallengePaymentPasscodeViewModel.() -> Unit): List<PasscodeState> = runBlocking {
        val vm = ChallengePaymentPasscodeViewModel("host-user-1")
        val seen = mutableListOf<PasscodeState>()
        // Unconfined starts the collector at once, before step runs, so states emitted during the
        // step land in seen.
        val watch = launch(Dispatchers.Unconfined) { vm.state.toList(seen) }
        vm.step()
        // runBlocking waits for its children, so the collector must be cancelled here for the call
        // to return while the flow is still open.
        watch.cancel()
        seen
    }

    @Test
    fun verifyFailuresAreTrackedAndEachCodeGoesToItsState() {
        val blocked = states { passwordVerifyFailure(null, "PAYMENT_PASSWORD_INCORRECT_BLOCK", "Locked for 24 hours") }
        // The blocked case first clears loading, then tracks PasscodeVerifyResult, and only then
        // reaches its own state.
        assertEquals(PasscodeState.Loading(false), blocked[0])
        assertEquals(ActionOuterClass.Action.PasscodeVerifyResult, (blocked[1] as PasscodeState.Track).action)
        assertEquals(PasscodeState.ShowBlock("PAYMENT_PASSWORD_INCORRECT_BLOCK", "Locked for 24 hours"), blocked.last())

        assertEquals(PasscodeState.PasswordIncorrect("2 tries left"),
            states { passwordVerifyFailure(null, "PAYMENT_PASSWORD_INCORRECT_LEFT_TIMES", "2 tries left") }.last())
        assertEquals(PasscodeState.Error("expired"), states { passwordVerifyFailure(null, "TOKEN_EXPIRED", "expired") }.last())
        assertEquals(PasscodeState.Toast("busy", ToastType.FAIL), states { passwordVerifyFailure(null, "OTHER", "busy") }.last())
        // An unknown code without a message: tracked, the loading cleared, nothing else.
        assertTrue(states { passwordVerifyFailure(null, null, null) }.last() is PasscodeState.Track)
    }

    @Test
    fun forgotPasscodeFailuresAndTheIvsStep() {
        assertEquals(PasscodeState.ForgetUnavailable, states { forgotPasscodeStep1Failure(null, "UNABLE_FORGET_PASSCODE", "no") }.last())
        assertEquals(PasscodeState.Error("blocked"),
            states { forgotPasscodeStep1Failure(null, "ACCOUNT_VERIFY_FAIL_BLOCK", "blocked") }.last())

        // The IVS step yields Content whose single item pairs a non-empty first value with the IVS
        // message type.
        val ivs = states { forgotPasscodeStep1Ivs("{\"token\":\"ivs-1\"}", "IVS", null) }.last() as PasscodeState.Content
        assertEquals(MessageType.MESSAGE_TYPE_IVS, ivs.items.single().second)
        assertTrue(ivs.items.single().first.isNotEmpty())
    }
}
