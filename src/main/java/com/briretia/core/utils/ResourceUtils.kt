package com.briretia.core.utils

import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.Utils

/** The app's strings and colours, read from the application context. */
object ResourceUtils {
    /** Gives [view] the title bar look of [config] (nothing without one). */
    @JvmStatic
    fun applyConfig(view: View, config: com.briretia.commonbiz.cache.ToolbarConfig?) {
        config?.backgroundColor?.let { view.setBackgroundColor(android.graphics.Color.parseColor(it)) }
    }

    @JvmStatic
    fun getString(@StringRes id: Int, vararg args: Any?): String =
        if (args.isEmpty()) Utils.getApp().getString(id) else Utils.getApp().getString(id, *args)

    @JvmStatic
    fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(Utils.getApp(), id)

    /** A click listener that ignores taps within [interval] ms of the last one it passed on. */
    fun View.clickWithDelay(interval: Long = 500L, block: (View) -> Unit) = throttleClick(interval, block)

    @JvmStatic
    fun setSafeClickListener(view: View, block: (View) -> Unit) = view.clickWithDelay(block = block)
}
