package com.briretia.core.utils

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.Utils

// Resources of the app, read from the application context.
fun getString(@StringRes id: Int, vararg args: Any?): String = ResourceUtils.getString(id, *args)
fun getStringById(@StringRes id: Int): String = ResourceUtils.getString(id)
fun stringOf(@StringRes id: Int): String = ResourceUtils.getString(id)
fun getColor(@ColorRes id: Int): Int = ResourceUtils.getColor(id)
fun colorOf(@ColorRes id: Int): Int = ResourceUtils.getColor(id)
fun getColorStateList(@ColorRes id: Int): ColorStateList? = ContextCompat.getColorStateList(Utils.getApp(), id)
fun getDrawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(Utils.getApp(), id)
fun getDrawableById(@DrawableRes id: Int): Drawable? = getDrawable(id)

// dp to pixels.
fun dp(value: Int): Int = DensityUtil.dp2px(value)
val Int.dp: Int get() = DensityUtil.dp2px(this)
val Int.dpToPx: Int get() = DensityUtil.dp2px(this)

// Visibility.
fun View.show() { visibility = View.VISIBLE }
fun View.showView() = show()
fun View.hide() { visibility = View.GONE }
fun View.hideView() = hide()
fun View.gone() = hide()
fun View.setVisible(visible: Boolean) { visibility = if (visible) View.VISIBLE else View.GONE }
fun View.setVisibleIf(condition: Boolean) = setVisible(condition)
fun View.setShown(shown: Boolean) = setVisible(shown)
fun View.setHidden(hidden: Boolean) = setVisible(!hidden)
fun View.goneIf(condition: Boolean) = setVisible(!condition)

// Clicks: a tap within the interval of the last one passed on is dropped.
fun View.throttleClick(interval: Long = 500L, block: (View) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - last >= interval) {
            last = now
            block(it)
        }
    }
}
fun View.onClick(block: (View) -> Unit) = throttleClick(block = block)
fun View.setOnClick(block: (View) -> Unit) = throttleClick(block = block)
fun View.setOnSingleClickListener(block: (View) -> Unit) = throttleClick(block = block)
fun View.setClickListener(block: (View) -> Unit) = throttleClick(block = block)
fun View.clickWithInterval(interval: Long = 1000L, block: (View) -> Unit) = throttleClick(interval, block)

// Margins and insets.
fun View.setMarginTop(px: Int) { (layoutParams as? ViewGroup.MarginLayoutParams)?.let { it.topMargin = px; layoutParams = it } }
fun View.setMarginBottom(px: Int) { (layoutParams as? ViewGroup.MarginLayoutParams)?.let { it.bottomMargin = px; layoutParams = it } }
fun View.setTopInset(px: Int) = setPadding(paddingLeft, px, paddingRight, paddingBottom)
