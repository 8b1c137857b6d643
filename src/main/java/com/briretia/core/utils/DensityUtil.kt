package com.briretia.core.utils

import android.content.res.Resources

/** dp to pixels at the device's density. */
object DensityUtil {
    @JvmStatic
    fun dp2px(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
