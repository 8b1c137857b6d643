// Stand-in for BaseRecyclerViewAdapterHelper's (BRVAH 3.x) multi-type adapter; the library is not served by any registry.
// Each view type's rows are inflated and bound by the item provider registered for it.
package com.chad.library.adapter.base

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseProviderMultiAdapter<T> : BaseQuickAdapter<T, BaseViewHolder>() {
    private val providers = SparseArray<BaseItemProvider<T>>()

    protected abstract fun getItemType(data: List<T>, position: Int): Int

    open fun addItemProvider(provider: BaseItemProvider<T>) {
        providers.put(provider.itemViewType, provider)
    }

    override fun getDefItemViewType(position: Int) = getItemType(data, position)

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val provider = providers.get(viewType) ?: throw IllegalStateException("ViewType: $viewType no such provider found")
        return BaseViewHolder(LayoutInflater.from(parent.context).inflate(provider.layoutId, parent, false))
    }

    override fun convert(holder: BaseViewHolder, item: T) {
        providers.get(holder.itemViewType).convert(holder, item)
    }

    override fun createHeaderHolder(view: View) = BaseViewHolder(view)
}
