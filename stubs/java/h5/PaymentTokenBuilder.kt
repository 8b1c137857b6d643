// Stand-in for the payment gateway SDK's card-token request builder (the SDK is not served by any registry).
package h5

data class PaymentTokenRequest(
    val cardNumber: String,
    val nameOnCard: String,
    val cardExpYear: String,
    val cardExpMonth: String,
    val cardCvv: String
) : ActionRequest

class PaymentTokenBuilder {
    private var cardNumber = ""
    private var nameOnCard = ""
    private var cardExpYear = ""
    private var cardExpMonth = ""
    private var cardCvv = ""

    fun cardNumber(value: String) = apply { cardNumber = value }
    fun nameOnCard(value: String) = apply { nameOnCard = value }
    fun cardExpYear(value: String) = apply { cardExpYear = value }
    fun cardExpMonth(value: String) = apply { cardExpMonth = value }
    fun cardCvv(value: String) = apply { cardCvv = value }
    fun build() = PaymentTokenRequest(cardNumber, nameOnCard, cardExpYear, cardExpMonth, cardCvv)
}
