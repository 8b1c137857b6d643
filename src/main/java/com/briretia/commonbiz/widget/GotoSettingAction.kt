/*
 * Opens this app's details page in system settings, or the general settings screen if that launch
 * throws. It then requests write access to external storage through requestPermissions.
 * permissionStatusAction is wrapped in PermissionStatusCallback so that the outcome of the request
 * reaches the caller.
 */
package com.briretia.commonbiz.widget

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.Settings

internal class GotoSettingAction(
    private val fragment: RequestPhotoPermissionFragment,
    private val permissionStatusAction: (result: String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        runCatching {
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.fromParts("package", fragment.requireContext().packageName, null)
            fragment.startActivity(intent)
        }.onFailure {
            // Any failure of the first launch lands here, including requireContext throwing.
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = Settings.ACTION_SETTINGS
            fragment.startActivity(intent)
        }
        // This runs after whichever settings screen launched; if the fallback launch itself
        // throws, the exception propagates and no request is made.
        requestPermissions(
            fragment.requireActivity(),
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            PermissionStatusCallback(permissionStatusAction)
        )
    }
}
