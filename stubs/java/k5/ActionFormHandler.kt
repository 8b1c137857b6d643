// Stand-in for the payment gateway SDK's action runner (the SDK is not served by any registry). There is no gateway
// behind it: it keeps each request it is handed and answers unpaid (a Failure) unless a test's own call sets `answer`.
package k5

import android.os.Bundle
import com.briretia.payment.channel.module.PaymentAction
import h5.ActionEvent
import h5.ActionRequest

class ActionFormHandler {
    class Executed(val action: PaymentAction, val request: ActionRequest, val data: Bundle?)

    fun execute(action: PaymentAction, request: ActionRequest, data: Bundle?, callback: (ActionEvent) -> Unit) {
        executed.add(Executed(action, request, data))
        callback(answer(action, request))
    }

    companion object {
        val executed = mutableListOf<Executed>()
        val unpaid: (PaymentAction, ActionRequest) -> ActionEvent = { action, _ ->
            ActionEvent.Failure(action, "UNPAID", "no payment gateway")
        }
        var answer = unpaid
    }
}
