/*
 * Card fields held as an immutable data class; each is an optional string that is null by default.
 */
package com.briretia.payment.v1.link.form

data class CardData(
    val cardNumber: String? = null,
    val nameOnCard: String? = null,
    val cardExpYear: String? = null,
    val cardExpMonth: String? = null,
    val cardCvv: String? = null
)
