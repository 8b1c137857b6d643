package com.briretia.core.bridge

/** The payment method types a host config offers (no member is read yet). */
class PaymentMethodTypes
