package com.briretia.payment.channel

/** A payment channel, known by the name the server and the payment config use (e.g. "RAZER", "STRIPE"). */
data class PaymentChannel(val name: String) {
    fun isSame(other: PaymentChannel) = name == other.name
}
