package com.briretia.core.utils

import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes

// The forms the list rows and sheets call: resources, visibility, clicks, text weight and spacing.
fun resString(@StringRes id: Int, vararg args: Any?): String = ResourceUtils.getString(id, *args)
fun resColor(@ColorRes id: Int): Int = ResourceUtils.getColor(id)
fun dpToPx(value: Int): Int = DensityUtil.dp2px(value)
fun View.visible() = show()
fun View.hideIf(condition: Boolean) = setVisible(!condition)
fun View.singleClick(block: (View) -> Unit) = throttleClick(block = block)

/** The text in the app's face of that weight ("bold", "medium", "regular"). */
fun TextView.setFontStyle(fontType: String) {
    typeface = createTypeface(context, fontType)
}

fun TextView.setDefaultFontStyle() = setFontStyle("regular")

/** Space of [value] dp on the view's left and right. */
fun View.applySpacing(value: Int) = setPadding(dp(value), paddingTop, dp(value), paddingBottom)
