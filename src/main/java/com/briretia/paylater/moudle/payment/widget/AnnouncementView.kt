/*
 * Fills the title, content and button TextViews, found by id so the announcement layout must
 * already be inside this view, from a Broadcast, and reports button taps with the broadcast last
 * bound.
 */
package com.briretia.paylater.moudle.payment.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.briretia.commonbiz.R
import com.briretia.commonbiz.network.Broadcast
import com.briretia.core.utils.goneIf

/** A page's announcement (layout item_announcement): title, text and one button. */
class AnnouncementView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var broadcast: Broadcast? = null

    fun bindBroadcast(broadcast: Broadcast) {
        this.broadcast = broadcast
        findViewById<TextView>(R.id.tv_announcement_title).text = broadcast.title
        findViewById<TextView>(R.id.tv_announcement_content).text = broadcast.content
        findViewById<TextView>(R.id.tv_announcement_button).apply {
            text = broadcast.button?.text
            goneIf(broadcast.button == null)
        }
    }

    fun setOnButtonClickListener(listener: (Broadcast) -> Unit) {
        // The stored broadcast is read at tap time, so the listener may be set before
        // bindBroadcast; a tap before any bind calls nothing.
        findViewById<TextView>(R.id.tv_announcement_button).setOnClickListener { broadcast?.let(listener) }
    }
}
