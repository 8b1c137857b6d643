/*
 * Binds saved pages into a list. Each row shows the page's title, URL, formatted creation time and
 * an image loaded with centre crop. A tap on the content area goes to onItemClick, and a tap on
 * the right-hand action view goes to onActionClick. Both receive the row's position at tap time
 * and its page.
 */
package com.briretia.paylater.widget.webview.ui.sheet

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.briretia.commonbiz.R
import com.briretia.commonbiz.network.FavoritePage
import com.briretia.core.utils.setOnClick
import com.briretia.paylater.utils.formatDate
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import imageloader.load

class SavePageAdapter(
    private val onItemClick: ((position: Int, item: FavoritePage) -> Unit)?,
    private val onActionClick: ((position: Int, item: FavoritePage) -> Unit)?
) : BaseQuickAdapter<FavoritePage, BaseViewHolder>(R.layout.item_save_page) {

    override fun convert(holder: BaseViewHolder, item: FavoritePage) {
        holder.apply {
            setText(R.id.tvTitle, item.title)
            setText(R.id.tvUrl, item.url)
            // createTime is passed through formatDate before display.
            setText(R.id.tvTime, item.createTime.formatDate())
            getView<ImageView>(R.id.ivImg).load(item.imageUrl, CenterCrop())
            getView<ConstraintLayout>(R.id.content).setOnClick {
                // Either callback may be null, which makes that tap do nothing.
                onItemClick?.invoke(this.layoutPosition, item)
            }
            getView<TextView>(R.id.right).setOnClick {
                onActionClick?.invoke(this.layoutPosition, item)
            }
        }
    }

}
