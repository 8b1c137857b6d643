/*
 * Places a floating promotion tip inside rootView, centred above an anchor view. showTips posts
 * the build, so it runs after the current layout pass. buildTip replaces any earlier tip, fills in
 * the text, icon and close button, adds the tip while it is still hidden, and posts positionTip so
 * that it runs once the tip has a measured size. Only one tip is held at a time, in tipView.
 */
package com.briretia.paylater.widget

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.briretia.commonbiz.R
import com.briretia.core.utils.dpToPx
import com.briretia.core.utils.getColor
import com.briretia.core.utils.hideView
import com.briretia.core.utils.onClick
import com.briretia.core.utils.setVisible
import com.briretia.core.utils.showView
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import image.ImageLoader

class AddPaymentMethodPromotionTipHelper(
    private val rootView: ViewGroup,
) {
    /**
     * This is the single tip currently attached; every build replaces it, and hide removes it.
     */
    private var tipView: View? = null

    fun hide() {
        rootView.removeView(tipView)
    }

    fun showTips(anchorView: View, iconUrl: String?, tipText: String?, yOffset: Int) {
        // The pointer triangle is drawn past the tip's bottom edge, so the root must not clip its
        // children.
        rootView.clipChildren = false
        // Deferred so that the anchor's position and size have been laid out before they are read.
        rootView.post {
            buildTip(tipText, iconUrl, anchorView, yOffset)
        }
    }

    private fun buildTip(tipText: String?, iconUrl: String?, anchorView: View, yOffset: Int) {
        rootView.removeView(tipView)
        tipView = LayoutInflater.from(rootView.context)
            ?.inflate(R.layout.layout_payment_method_promotion_tips, rootView, false)
        // Kept hidden until positionTip has moved it into place.
        tipView?.hideView()
        tipView?.findViewById<TextView>(R.id.tv_text)?.apply {
            text = tipText
            // Caps the text width at the screen width minus 122dp; for example, a 360dp screen
            // allows about 238dp.
            maxWidth = ScreenUtils.getScreenWidth() - 122.dpToPx
        }
        tipView?.findViewById<ImageView>(R.id.iv_icon)?.apply {
            // The icon is hidden when the URL is null or empty.
            setVisible(!iconUrl.isNullOrEmpty())
            ImageLoader.load(this, iconUrl, R.color.new_home_fragment_default_image_bg_color)
        }
        tipView?.findViewById<ImageView>(R.id.iv_close)?.onClick {
            hide()
        }

        // Posted so that it runs after addView and layout, when the tip's width and height are
        // known.
        tipView?.post {
            positionTip(anchorView, yOffset)
        }
        rootView.addView(tipView)
    }

    private fun positionTip(anchorView: View, yOffset: Int) {

        val triangleSize = 6.dpToPx
        val shape = ShapeAppearanceModel
            .builder().setAllCornerSizes(6.dpToPx.toFloat())
            .setBottomEdge(TriangleEdgeTreatment(triangleSize.toFloat(), false, (tipView?.width ?: 0).toFloat() / 2 - triangleSize.toFloat()))
            .build()
        val shapeDrawable = MaterialShapeDrawable(shape).apply {
            fillColor = ColorStateList.valueOf(getColor(R.color.bright_red))
        }
        tipView?.background = shapeDrawable
        val parent = anchorView.parent as View
        // Centres the tip over the anchor using integer math; for example, with parent.left 0,
        // anchor.left 100, anchor width 80 and tip width 120, the result is 100 + (80-120)/2 = 80.
        tipView?.translationX = parent.left + anchorView.left.toFloat() + (anchorView.width - (tipView?.width
            ?: 0)) / 2
        // Puts the tip's bottom at the anchor's top, and a positive yOffset moves it down; only
        // the anchor's and its parent's offsets are summed.
        tipView?.translationY = parent.top + anchorView.top.toFloat() - (tipView?.height ?: 0) + yOffset
        tipView?.showView()
    }
}
