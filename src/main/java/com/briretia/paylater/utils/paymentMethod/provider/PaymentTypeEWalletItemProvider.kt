/*
 * Binds a list row for an e-wallet payment method inside a multi-type adapter. convert takes one
 * of two paths: with a chosen scheme it shows that wallet's logo, name and a check mark reflecting
 * paymentType; otherwise it shows a generic e-wallet entry with supported brand icons and a next
 * label. Both paths then share the description, suspend note, promo tag, dimming and click
 * forwarding, using the helpers in PaymentConfigViewExtension.
 */
package com.briretia.paylater.utils.paymentMethod.provider

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.briretia.commonbiz.R
import com.briretia.commonbiz.network.PaymentMethodEWallet
import com.briretia.commonbiz.network.PaymentMethodSupportedSchemes
import com.briretia.core.utils.getStringById
import com.briretia.core.utils.setOnSingleClickListener
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import imageloader.load

/**
 * paymentType is the method the caller has currently chosen; layoutRes may swap the layout, which
 * must keep the same view ids.
 */
class PaymentTypeEWalletItemProvider(
    private val paymentType: String? = null,
    @LayoutRes private val layoutRes: Int = R.layout.layout_payment_method_e_wallet
) : BaseItemProvider<Any>() {
    /**
     * The adapter sends items to this provider by matching this view type.
     */
    override val itemViewType: Int
        get() = 7

    override val layoutId: Int
        get() = layoutRes

    override fun convert(helper: BaseViewHolder, item: Any) {
        // Items of any other type leave the row unchanged.
        if (item is PaymentMethodEWallet) {
            item.scheme?.also {
                helper.getView<ImageView>(R.id.aciv_logo).load(it.logoUrl, R.drawable.ic_e_wallet)
                helper.setText(R.id.tv_name, it.displayName)
                helper.setVisible(R.id.iv_arrow, true)
                helper.setText(R.id.tv_extra, getStringById(R.string.e_wallet_name))
                helper.setVisible(R.id.tv_extra, true)
                helper.setVisible(R.id.iv_check_status, true)
                // Checked only when paymentType is "EWALLET_PAY" and the item is usable; an
                // unusable wallet shows unselected even if that type was chosen.
                helper.setImageResource(
                    R.id.iv_check_status,
                    if ("EWALLET_PAY" == paymentType && item.usable) R.mipmap.ic_cards_list_selected
                    else R.mipmap.ic_cards_list_unselected
                )
                helper.setGone(R.id.ll_brands, true)
                helper.setGone(R.id.tvNext, true)
            } ?: run {
                helper.setImageResource(R.id.aciv_logo, R.drawable.ic_e_wallet)
                helper.setText(R.id.tv_name, getStringById(R.string.e_wallet_name))
                helper.setGone(R.id.iv_arrow, true)
                helper.setGone(R.id.tv_extra, true)
                bindBrandIcons(helper, item.config.supportedSchemes ?: listOf())
                helper.setVisible(R.id.tvNext, true)
                helper.setGone(R.id.iv_check_status, true)
            }

            bindDescription(item.baseConfig, item.usable, helper.getView<TextView>(R.id.tv_description))
            // Runs after tv_extra was set above, so a non-empty suspend description replaces the
            // e-wallet label.
            bindSuspendDescription(item.suspendConfig, helper.getView<TextView>(R.id.tv_extra))
            bindPromoTag(item.promoConfig, helper.getView<TextView>(R.id.tv_promotion_tag))
            // Unusable methods are drawn at 60% opacity.
            helper.itemView.alpha = if (item.usable) 1F else 0.6F
            // Taps on the change area are forwarded to the row, so the adapter's item click
            // handling runs.
            helper.getView<View>(R.id.area_change).setOnSingleClickListener {
                helper.itemView.performClick()
            }
        }
    }

    /**
     * Fills up to three brand slots in list order and shows ll_more_icon when more remain; five
     * schemes load icons 1 to 3 and reveal the indicator, while two schemes load icons 1 and 2 and
     * leave slot 3 as it was.
     */
    private fun bindBrandIcons(
        helper: BaseViewHolder,
        brands: List<PaymentMethodSupportedSchemes>
    ) {
        if (brands.isNotEmpty()) {
            helper.setVisible(R.id.ll_brands, true)
            brands.forEachIndexed { index, scheme ->
                when (index) {
                    0 -> {
                        helper.getViewOrNull<ImageView>(R.id.iv_brand_icon1)?.load(scheme.logoUrl, R.drawable.ic_atome_payment)
                        helper.setGone(R.id.iv_brand_icon1, false)
                    }
                    1 -> {
                        helper.getViewOrNull<ImageView>(R.id.iv_brand_icon2)?.load(scheme.logoUrl, R.drawable.ic_atome_payment)
                        helper.setGone(R.id.iv_brand_icon2, false)
                    }
                    2 -> {
                        helper.getViewOrNull<ImageView>(R.id.iv_brand_icon3)?.load(scheme.logoUrl, R.drawable.ic_atome_payment)
                        helper.setGone(R.id.iv_brand_icon3, false)
                    }
                }
            }
            if (brands.size > 3) {
                helper.setGone(R.id.ll_more_icon, false)
            } else {
                helper.setGone(R.id.ll_more_icon, true)
            }
        } else {
            helper.setGone(R.id.ll_brands, true)
        }
    }
}
