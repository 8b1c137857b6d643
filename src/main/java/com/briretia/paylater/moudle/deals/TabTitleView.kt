/*
 * Turns a tab title bold when its page is selected and regular when it is deselected. The color
 * blend between the normal and selected colors comes from the parent class.
 */
package com.briretia.paylater.moudle.deals

import android.content.Context

import com.briretia.core.utils.createTypeface

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class TabTitleView(context: Context, private val activity: DealsActivity) : ColorTransitionPagerTitleView(context) {
    override fun onDeselected(index: Int, totalCount: Int) {
        super.onDeselected(index, totalCount)
        // The activity serves as the context for loading the font, and this view keeps a reference
        // to it for as long as the view exists.
        typeface = createTypeface(activity, "regular")
    }

    override fun onSelected(index: Int, totalCount: Int) {
        super.onSelected(index, totalCount)
        typeface = createTypeface(activity, "bold")
    }
}
