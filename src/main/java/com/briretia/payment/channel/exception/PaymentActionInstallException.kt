/*
 * A plain Exception subclass that carries only its message.
 */
package com.briretia.payment.channel.exception

class PaymentActionInstallException(message: String) : Exception(message)
