package com.briretia.paylater.moudle.deals

import android.content.Context

import com.briretia.core.utils.typefaceOf

import jj.a_2

/**
 * The two overrides switch the title between the regular and bold typefaces, loaded through the
 * activity.
 */
class TabTitleView(context: Context, private val activity: DealsActivity) : a_2(context) {
    override fun a(index: Int, totalCount: Int) {
        super.a(index, totalCount)
        typeface = typefaceOf(activity, "regular")
    }

    override fun c(index: Int, totalCount: Int) {
        super.c(index, totalCount)
        typeface = typefaceOf(activity, "bold")
    }
}
