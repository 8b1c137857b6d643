/*
 * Contract a channel handler uses to report that an action form ran or failed.
 */
package com.briretia.payment.v1.link

import com.briretia.commonbiz.network.ActionForm
import h5.ActionEvent
import k5.ActionFormHandler

interface ActionCallback {
    fun onSuccess(actionFormHandler: ActionFormHandler, actionForm: ActionForm)

    fun onError(event: ActionEvent)
}
