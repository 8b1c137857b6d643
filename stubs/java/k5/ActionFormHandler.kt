// Stand-in for the payment gateway SDK's action runner (the SDK is not served by any registry). There is no gateway
// behind it: it keeps each request it is handed with its answer, unpaid (a Failure) unless a test's own call sets `answer`.
package k5

import android.os.Bundle
import com.briretia.payment.channel.module.PaymentAction
import h5.ActionEvent
import h5.ActionRequest
import java.util.concurrent.CopyOnWriteArrayList

class ActionFormHandler {
    class Executed(val action: PaymentAction, val request: ActionRequest, val data: Bundle?, val event: ActionEvent)

    fun execute(action: PaymentAction, request: ActionRequest, data: Bundle?, callback: (ActionEvent) -> Unit) {
        val event = answer(action, request)
        executed.add(Executed(action, request, data, event))
        callback(event)
    }

    companion object {
        /** The requests run so far, each with its answer (the host API stand-in reads a bank step's outcome here). */
        val executed: MutableList<Executed> = CopyOnWriteArrayList()
        val unpaid: (PaymentAction, ActionRequest) -> ActionEvent = { action, _ ->
            ActionEvent.Failure(action, "UNPAID", "no payment gateway")
        }
        var answer = unpaid
    }
}
