/*
 * Outcome lambdas for PaymentLink; failure's code and message may each be null.
 */
package com.briretia.payment.v1.link

class PaymentLinkCallbacks(
    val success: () -> Unit,
    val failure: (code: String?, message: String?) -> Unit
)
