package com.briretia.commonbiz.widget

/** Reports the location status seen on coming back from a settings screen to [permissionStatusAction]. */
internal class GotoSettingPermissionStatusCallback(private val permissionStatusAction: (String) -> Unit) : (String) -> Unit {
    override fun invoke(status: String) {
        permissionStatusAction(status)
    }
}
