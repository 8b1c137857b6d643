package com.briretia.core.utils

import android.app.Activity

/** A screen that waits on a background check: [configure] puts up the blocking loading dialog, [dismissLoading] takes it off. */
object ActivityUtils {
    @JvmStatic
    fun configure(activity: Activity) = LoadingUtils.showLoading(activity)

    @JvmStatic
    fun dismissLoading(activity: Activity) = LoadingUtils.hideLoading(activity)
}
