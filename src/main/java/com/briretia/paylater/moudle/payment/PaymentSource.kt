package com.briretia.paylater.moudle.payment

/** Where a payment was started from. */
enum class PaymentSource {
    QRCODE,
    OTHERS
}
