/*
 * A centred vertical error panel on the page colour. showError chooses the icon and message from
 * the throwable: a SocketException gives a no-internet message, any other non-null throwable gives
 * a generic one, and null hides the panel. setRetry connects the retry view's click.
 */
package com.briretia.paylater.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.briretia.commonbiz.R
import com.briretia.core.utils.getColor
import com.briretia.core.utils.getDrawable
import com.briretia.core.utils.getString
import com.briretia.core.utils.onClick
import com.briretia.core.utils.setShown
import java.net.SocketException

class CommRetryView(
    context: Context?,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {
    /**
     * The lazy lookups resolve on first use, after init has inflated the layout into this view.
     */
    private val ivError by lazy { findViewById<ImageView>(R.id.iv_warn) }

    private val tvContent by lazy { findViewById<TextView>(R.id.tv_content) }

    private val retry by lazy { findViewById<View>(R.id.retry) }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        background = ColorDrawable(getColor(R.color.page_color))

        inflate(context, R.layout.comm_layout_load_error, this)
    }

    fun showError(e: Throwable?) {
        // The `is` check also matches subclasses of SocketException.
        if (e is SocketException) {
            val icon = getDrawable(R.drawable.ic_internet_not_available)
            icon?.setTint(getColor(R.color.dark_black))
            ivError.setImageDrawable(icon)
            tvContent.text = getString(R.string.no_internet_toast)
        } else if (e != null) {
            ivError.setImageResource(R.mipmap.ic_error_homepage)
            tvContent.text = getString(R.string.something_wrong_try_again)
        }
        // A null error hides the view and leaves the previous icon and text as they were.
        setShown(e != null)
    }

    /**
     * With a null action, the click does nothing.
     */
    fun setRetry(action: (() -> Unit)?) {
        retry.onClick {
            action?.invoke()
        }
    }
}
