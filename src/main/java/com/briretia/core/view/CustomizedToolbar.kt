package com.briretia.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.briretia.core.R

/** The host's screen toolbar: a back button and a centred title. */
class CustomizedToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val back = ImageView(context).apply {
        setImageResource(R.drawable.ic_toolbar_back)
        contentDescription = context.getString(R.string.toolbar_back)
    }
    private val title = TextView(context)

    init {
        addView(back, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START or Gravity.CENTER_VERTICAL))
        addView(title, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun setBackClickListener(listener: () -> Unit) {
        back.setOnClickListener { listener() }
    }

    fun setTitle(text: CharSequence?) {
        title.text = text
    }

    fun getTitle(): CharSequence = title.text
}
