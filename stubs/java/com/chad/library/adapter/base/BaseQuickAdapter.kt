// Stand-in for BaseRecyclerViewAdapterHelper's (BRVAH 3.x) adapter base; the library is not served by any registry.
// Holds the data list, header views shown above the rows, and a row click listener; with a layout given, every row is
// that layout.
package com.chad.library.adapter.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Unlike the library, there are no footer, empty-view or load-more rows, and no item animations.
 */
abstract class BaseQuickAdapter<T, VH : BaseViewHolder>(
    private val layoutResId: Int = 0,
    data: MutableList<T>? = null
) : RecyclerView.Adapter<VH>() {
    var data: MutableList<T> = data ?: mutableListOf()
        private set
    private var headerLayout: LinearLayout? = null
    private var onItemClickListener: OnItemClickListener? = null

    protected open fun getDefItemViewType(position: Int): Int = 0

    /**
     * Always builds a plain BaseViewHolder, where the library creates the adapter's own VH
     * subclass by reflection.
     */
    @Suppress("UNCHECKED_CAST")
    protected open fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): VH =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)) as VH

    protected abstract fun convert(holder: VH, item: T)

    @Suppress("UNCHECKED_CAST")
    protected open fun createHeaderHolder(view: View): VH = BaseViewHolder(view) as VH

    fun setList(list: Collection<T>?) {
        data = list?.toMutableList() ?: mutableListOf()
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    fun addHeaderView(view: View): Int {
        val header = headerLayout ?: LinearLayout(view.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            headerLayout = this
            notifyItemInserted(0)
        }
        header.addView(view)
        return header.childCount - 1
    }

    fun removeHeaderView(view: View) {
        val header = headerLayout ?: return
        header.removeView(view)
        if (header.childCount == 0) {
            headerLayout = null
            notifyItemRemoved(0)
        }
    }

    fun headerLayoutCount() = if (headerLayout == null) 0 else 1

    override fun getItemCount() = headerLayoutCount() + data.size

    override fun getItemViewType(position: Int) =
        if (position < headerLayoutCount()) HEADER_VIEW else getDefItemViewType(position - headerLayoutCount())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        if (viewType == HEADER_VIEW) {
            (headerLayout!!.parent as? ViewGroup)?.removeView(headerLayout)
            return createHeaderHolder(headerLayout!!)
        }
        val holder = onCreateDefViewHolder(parent, viewType)
        holder.itemView.setOnClickListener { v ->
            val position = holder.bindingAdapterPosition - headerLayoutCount()
            if (position >= 0) onItemClickListener?.onItemClick(this, v, position)
        }
        return holder
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        if (getItemViewType(position) != HEADER_VIEW) convert(holder, data[position - headerLayoutCount()])
    }

    companion object {
        const val HEADER_VIEW = 0x10000111
    }
}
