/*
 * Reads an action form's channel field, which may be null.
 */
package paymentform

import com.briretia.commonbiz.network.ActionForm

object ActionFormUtils {
    fun getLinkChannel(actionForm: ActionForm): String? = actionForm.channel
}
