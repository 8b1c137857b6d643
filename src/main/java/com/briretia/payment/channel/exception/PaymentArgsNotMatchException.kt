/*
 * A plain Exception subclass that carries only its message.
 */
package com.briretia.payment.channel.exception

class PaymentArgsNotMatchException(message: String) : Exception(message)
