package com.briretia.paylater.utils.paymentMethod.unused

/** A host of the payment method selector that takes the choice itself. */
interface PaymentMethodSelectorListener {
    fun onDebitCardSelected()

    fun onBankAccountSelected()
}
