/*
 * Deny-button callback: shows afterNegative as a failure toast when it is non-null, then reports
 * status "cancel" to denyAction.
 */
package com.briretia.commonbiz.widget

import com.briretia.core.utils.ToastHelper
import com.briretia.core.utils.ToastType

internal class ShowAllowDialogOnDenyAction(private val requestAllowUIConfig: UIConfig, private val denyAction: (String) -> Unit) : () -> Unit {
    override fun invoke() {
        requestAllowUIConfig.afterNegative?.let { ToastHelper.show(it, ToastType.FAIL) }
        denyAction("cancel")
    }
}
