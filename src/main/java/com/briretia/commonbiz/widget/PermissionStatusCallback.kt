package com.briretia.commonbiz.widget

import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import java.util.concurrent.atomic.AtomicInteger

// Results of a permission request: all granted, denied (may be asked again), denied for good (only settings can grant).
internal const val PERMISSION_GRANTED = "granted"
internal const val PERMISSION_DENIED = "denied"
internal const val PERMISSION_FORBIDDEN = "forbidden"

private val requestSeq = AtomicInteger()

/** Reports a permission request's result string to [permissionStatusAction]. */
internal class PermissionStatusCallback(private val permissionStatusAction: (result: String) -> Unit) : (String) -> Unit {
    override fun invoke(status: String) {
        permissionStatusAction(status)
    }
}

/** Asks for [permissions] unless all are granted already, then reports the status to [callback]. */
internal fun requestPermissions(activity: FragmentActivity, permissions: Array<String>, callback: (String) -> Unit) {
    if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
        callback(PERMISSION_GRANTED)
        return
    }
    var launcher: ActivityResultLauncher<Array<String>>? = null
    launcher = activity.activityResultRegistry.register(
        "commonbiz_permission_" + requestSeq.incrementAndGet(),
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        launcher?.unregister()
        callback(
            when {
                permissions.all { result[it] == true } -> PERMISSION_GRANTED
                permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) } -> PERMISSION_DENIED
                else -> PERMISSION_FORBIDDEN
            }
        )
    }
    launcher.launch(permissions)
}
