package com.briretia.paylater.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.annotation.StringRes
import com.briretia.commonbiz.R
import com.briretia.core.view.CommonPopup

/** Asks the user to allow a permission in the app's settings page, which the popup's confirm opens. */
fun Activity.showPermissionSettingDialog(@StringRes title: Int, @StringRes content: Int) {
    CommonPopup.Builder(this)
        .setTitle(getString(title))
        .setContent(getString(content))
        .setPositiveText(getString(R.string.camera_go_to_settings))
        .setNegativeText(getString(R.string.paylater_cancel))
        .setPositiveAction {
            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
        }
        .show(this)
}
