package com.briretia.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.DrawableRes

/** The host screens' title bar: a back button, the title, an action button, and the progress through a flow's steps. */
class TitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val back = ImageView(context).apply {
        setImageResource(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        contentDescription = "back"
    }
    private val title = TextView(context)
    private val action = ImageView(context).apply { visibility = GONE }
    private val progress = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply { max = 1000 }
    private var totalProgress = 1

    init {
        val size = (48 * resources.displayMetrics.density).toInt()
        addView(back, LayoutParams(size, size, Gravity.START or Gravity.CENTER_VERTICAL))
        addView(title, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(action, LayoutParams(size, size, Gravity.END or Gravity.CENTER_VERTICAL))
        addView(progress, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    }

    fun setActionRes(@DrawableRes res: Int) {
        action.setImageResource(res)
        action.visibility = VISIBLE
    }

    fun setActionButtonClickListener(listener: () -> Unit) {
        action.setOnClickListener { listener() }
    }

    fun setActionButtonVisibility(visible: Boolean) {
        action.visibility = if (visible) VISIBLE else GONE
    }

    fun setTotalProgress(total: Int) {
        totalProgress = total.coerceAtLeast(1)
    }

    fun setProgressVisible(visible: Boolean) {
        progress.visibility = if (visible) VISIBLE else GONE
    }

    /** The step reached (first) and how far into it (second, 0 to 1), out of the total steps. */
    fun setProgress(step: Pair<Int, Float>) {
        progress.progress = ((step.first + step.second) * 1000 / totalProgress).toInt()
    }

    fun setBackClickListener(listener: () -> Unit) {
        back.setOnClickListener { listener() }
    }

    fun setTitle(text: String) {
        title.text = text
    }
}
