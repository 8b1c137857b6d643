/*
 * Gives each payment-method row a left, top and right margin and no bottom margin, picking the
 * usable or unusable pair by the row's usable flag. Rows are looked up in the list passed at
 * construction, so that list must match the adapter's data; bindAdapter lets header rows be
 * skipped.
 */
package com.briretia.paylater.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.briretia.commonbiz.network.PaymentMethodAdd
import com.briretia.commonbiz.network.PaymentMethodEWallet
import com.briretia.commonbiz.network.PaymentMethodFpx
import com.briretia.commonbiz.network.PaymentMethodOTC
import com.chad.library.adapter.base.BaseQuickAdapter
import java.io.Serializable

/** Spacing of payment-method rows: usable rows and unusable ones each get their own side and top margins (px). */
class PaymentMethodItemDecoration(
    private val paymentMethods: List<Serializable>?,
    private val marginOfNormal: Int,
    private val marginOfUnusable: Int,
    private val marginOfVerticalNormal: Int,
    private val marginOfVerticalUnusable: Int,
) : RecyclerView.ItemDecoration() {
    private var adapter: BaseQuickAdapter<*, *>? = null

    /** The adapter whose header rows come before the methods. */
    fun bindAdapter(adapter: BaseQuickAdapter<*, *>) {
        this.adapter = adapter
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Adapter position minus header count indexes the methods list. With 1 header, the child
        // at position 3 is method 2. The header itself gives -1, which getOrNull turns into no
        // offsets.
        val position = parent.getChildAdapterPosition(view) - (adapter?.headerLayoutCount() ?: 0)
        val item = paymentMethods?.getOrNull(position) ?: return
        val usable = when (item) {
            is PaymentMethodOTC -> item.usable
            is PaymentMethodAdd -> item.usable
            is PaymentMethodFpx -> item.usable
            is PaymentMethodEWallet -> item.usable
            else -> true
        }
        val side = if (usable) marginOfNormal else marginOfUnusable
        outRect.set(side, if (usable) marginOfVerticalNormal else marginOfVerticalUnusable, side, 0)
    }
}
