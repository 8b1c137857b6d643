// Stand-in for BaseRecyclerViewAdapterHelper's (BRVAH 3.x) item provider; the library is not served by any registry.
package com.chad.library.adapter.base.provider

import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** Binds the rows of one view type of a BaseProviderMultiAdapter. */
abstract class BaseItemProvider<T> {
    abstract val itemViewType: Int

    abstract val layoutId: Int

    abstract fun convert(helper: BaseViewHolder, item: T)
}
