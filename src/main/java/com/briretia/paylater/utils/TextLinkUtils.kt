package com.briretia.paylater.utils

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.briretia.paylater.widget.webview.LinkSpanParam

/** Texts with tappable parts. */
object TextLinkUtils {
    /**
     * Shows [text] in [tvContent] with each param's content (its first place in the text) as a link in [linkColor]
     * (the view's link colour when null); a tap on one hands its param to [onClick].
     */
    fun setClickableText(
        tvContent: TextView,
        context: Context,
        text: String,
        params: Array<LinkSpanParam>,
        linkColor: Int?,
        onClick: (LinkSpanParam) -> Unit
    ) {
        val spannable = SpannableString(text)
        for (param in params) {
            val start = text.indexOf(param.content)
            if (start < 0) continue
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = onClick(param)

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    linkColor?.let { ds.color = it }
                }
            }, start, start + param.content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        tvContent.text = spannable
        tvContent.movementMethod = LinkMovementMethod.getInstance()
    }
}
