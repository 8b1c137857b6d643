// Stand-in for the payment gateway SDK's action result (the SDK is not served by any registry).
package h5

import com.briretia.payment.channel.module.PaymentAction

sealed class ActionEvent(val action: PaymentAction) {
    class Success(action: PaymentAction, val data: Any? = null) : ActionEvent(action)

    class Failure(action: PaymentAction, val code: String? = null, val message: String? = null) : ActionEvent(action)
}
