// Stand-in for BaseRecyclerViewAdapterHelper's (BRVAH 3.x) item click listener; the library is not served by any registry.
package com.chad.library.adapter.base.listener

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

fun interface OnItemClickListener {
    fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
}
