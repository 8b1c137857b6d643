/*
 * An Exception subclass that carries only a message string.
 */
package com.briretia.payment.v1.link

class PaymentSdkUnSupportException(message: String) : Exception(message)
