package com.briretia.payment.channel.module

/** What an action form asks the payment channel to do; the server sends these names. */
enum class PaymentAction {
    RedirectUrl,
    GetPaymentToken,
    StartPayment,
    ThreeDs
}
