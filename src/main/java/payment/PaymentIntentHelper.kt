package payment

import com.briretia.commonbiz.network.FlowParams
import com.briretia.paylater.moudle.payment.PaymentSource

/** The payment the user had started when a step took over; the step's screens are given it. */
interface PaymentIntentHelper {
    /**
     * Starts paying [paymentId] with [paymentMethodType] from [flowParams]' entry point: (true, null) once under way;
     * (false, message) after [onError] heard the failure's code and message.
     */
    suspend fun startPayment(
        paymentId: String,
        source: PaymentSource = PaymentSource.OTHERS,
        paymentMethodType: String,
        onError: ((code: String?, msg: String) -> Unit)? = null,
        onLoading: (Boolean) -> Unit = {},
        flowParams: FlowParams
    ): Pair<Boolean, String?>

    /** Drops the payment kept. */
    fun clear()

    /** The user left the step: the payment is not picked up again. */
    fun onLeave()
}
