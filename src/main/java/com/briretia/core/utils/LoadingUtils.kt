package com.briretia.core.utils

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ProgressBar
import com.blankj.utilcode.util.ActivityUtils
import java.util.WeakHashMap

/** A blocking progress dialog over an activity (the top one when none is given), one per activity. */
object LoadingUtils {
    private val dialogs = WeakHashMap<Activity, Dialog>()

    @JvmStatic
    @JvmOverloads
    fun showLoading(activity: Activity? = ActivityUtils.getTopActivity()) {
        if (activity == null || activity.isFinishing || dialogs[activity]?.isShowing == true) return
        val dialog = Dialog(activity).apply {
            setContentView(ProgressBar(activity))
            setCancelable(false)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialogs[activity] = dialog
        dialog.show()
    }

    @JvmStatic
    @JvmOverloads
    fun hideLoading(activity: Activity? = ActivityUtils.getTopActivity()) {
        dialogs.remove(activity ?: return)?.takeIf { it.isShowing }?.dismiss()
    }
}
