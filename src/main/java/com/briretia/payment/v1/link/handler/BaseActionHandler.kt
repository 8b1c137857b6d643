package com.briretia.payment.v1.link.handler

import com.briretia.commonbiz.network.ActionForm
import com.briretia.payment.channel.module.PaymentAction
import com.briretia.payment.v1.link.ActionCallback
import k5.ActionFormHandler
import paymentform.BankAccountPageCallback

/** Runs one channel's part of an action form through the payment SDK; the page gives the channel's page data. */
abstract class BaseActionHandler(protected val actionFormHandler: ActionFormHandler) {
    var dataProvider: BankAccountPageCallback? = null

    abstract fun handAction(action: PaymentAction, actionForm: ActionForm, callback: ActionCallback)
}
