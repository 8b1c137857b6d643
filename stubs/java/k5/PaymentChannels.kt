// Stand-in for the payment gateway SDK's channel constants (the SDK is not served by any registry).
package k5

import com.briretia.payment.channel.PaymentChannel

object PaymentChannels {
    fun saving() = PaymentChannel("SAVINGS_CUSTOMER")
    fun eWallet() = PaymentChannel("XENDIT")
    fun onlineBanking() = PaymentChannel("RAZER")
}
