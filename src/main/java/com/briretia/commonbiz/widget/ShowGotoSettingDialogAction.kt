/*
 * Opens a system settings screen where the user can restore location access, then starts watching
 * the permission status. When reason equals LocationCompat's location-service-off reason, it opens
 * the location source settings; otherwise it opens this app's details page. Any throwable from
 * that step falls back to the general settings screen. Watching starts after the launch in every
 * branch, and status results reach permissionStatusAction through
 * GotoSettingPermissionStatusCallback.
 */
package com.briretia.commonbiz.widget

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.briretia.core.utils.deviceinfo.module.location.LocationCompat

internal class ShowGotoSettingDialogAction(
    private val fragment: RequestLocationPermissionFragment,
    private val reason: String,
    private val permissionStatusAction: (String) -> Unit
) :
    () -> Unit {
    override fun invoke() {
        try {
            if (LocationCompat.locationServiceOffReason() == reason) {
                val mIntent =
                    Intent().apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        this.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                    }
                fragment.startActivity(mIntent)
            } else {
                val mIntent =
                    Intent().apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        this.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        // The details action needs a "package:<packageName>" URI to choose which
                        // app's page opens.
                        data = Uri.fromParts("package", fragment.requireContext().packageName, null)
                    }
                fragment.startActivity(mIntent)
            }
        } catch (e: Throwable) {
            // Fall back to the general settings screen
            val mIntent =
                Intent().apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    action = Settings.ACTION_SETTINGS
                }
            fragment.startActivity(mIntent)
        }
        // requireActivity() throws if the fragment is no longer attached; the watch is registered
        // on the activity only after settings has been launched.
        LocationCompat.watchPermissionStatus(fragment.requireActivity(), GotoSettingPermissionStatusCallback(permissionStatusAction))
    }
}
