/*
 * Runs the deny path of a permission prompt: it shows the config's afterNegative text as a failure
 * toast when that text is set, then reports "cancel" to denyAction.
 */
package com.briretia.commonbiz.widget

import com.briretia.core.utils.ToastHelper
import com.briretia.core.utils.ToastType

internal class DenyPermissionAction(
    private val requestAllowUIConfig: UIConfig,
    private val denyAction: (result: String) -> Unit
) : () -> Unit {
    override fun invoke() {
        requestAllowUIConfig.afterNegative?.let { ToastHelper.show(it, ToastType.FAIL) }
        denyAction("cancel")
    }
}
