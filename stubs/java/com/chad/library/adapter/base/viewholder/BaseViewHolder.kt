// Stand-in for BaseRecyclerViewAdapterHelper's (BRVAH 3.x) view holder; the library is not served by any registry.
package com.chad.library.adapter.base.viewholder

import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val views = SparseArray<View>()

    fun <T : View> getViewOrNull(id: Int): T? {
        @Suppress("UNCHECKED_CAST")
        return (views.get(id) ?: itemView.findViewById<View>(id)?.also { views.put(id, it) }) as T?
    }

    fun <T : View> getView(id: Int): T = getViewOrNull(id) ?: throw IllegalStateException("No view found with id $id")

    fun setText(id: Int, value: CharSequence?) = apply { getView<TextView>(id).text = value }

    fun setImageResource(id: Int, imageResId: Int) = apply { getView<ImageView>(id).setImageResource(imageResId) }

    /** Shown, or invisible (keeping its space). */
    fun setVisible(id: Int, isVisible: Boolean) = apply { getView<View>(id).visibility = if (isVisible) View.VISIBLE else View.INVISIBLE }

    /** Gone, or shown. */
    fun setGone(id: Int, isGone: Boolean) = apply { getView<View>(id).visibility = if (isGone) View.GONE else View.VISIBLE }
}
