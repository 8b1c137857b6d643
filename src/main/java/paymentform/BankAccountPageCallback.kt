package paymentform

import android.os.Bundle
import com.briretia.payment.v1.link.form.CardData

/** What a payment-method page gives the payment SDK: a channel page's arguments and, when it collects one, the card. */
interface BankAccountPageCallback {
    fun channelData(channel: String): Bundle?

    fun cardData(): CardData? = null
}
