/*
 * Binds a list row for the FPX online banking method inside a multi-type adapter. The FPX logo is
 * always set; then convert either shows the chosen bank scheme's name with a check mark reflecting
 * paymentType, or a generic online banking entry with supported bank icons and a next label.
 * Afterwards both paths apply the description, suspend note, promo tag, dimming and click
 * forwarding through the shared helpers in PaymentConfigViewExtension.
 */
package com.briretia.paylater.utils.paymentMethod.provider

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.briretia.commonbiz.R
import com.briretia.commonbiz.network.PaymentMethodFpx
import com.briretia.commonbiz.network.PaymentMethodSupportedSchemes
import com.briretia.core.utils.getStringById
import com.briretia.core.utils.setOnSingleClickListener
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import imageloader.load

/**
 * paymentType is the method the caller has currently chosen; layoutRes may replace the layout if
 * it keeps the same view ids.
 */
class PaymentTypeFPXItemProvider(
    private val paymentType: String? = null,
    @LayoutRes private val layoutRes: Int = R.layout.layout_payment_method_fpx
) : BaseItemProvider<Any>() {
    /**
     * The adapter picks this provider for items whose view type is 6.
     */
    override val itemViewType: Int
        get() = 6

    override val layoutId: Int
        get() = layoutRes

    override fun convert(helper: BaseViewHolder, item: Any) {
        // Any other item type leaves the row untouched.
        if (item is PaymentMethodFpx) {
            helper.setImageResource(R.id.aciv_logo, R.drawable.ic_fpx)
            item.scheme?.also {
                helper.setText(R.id.tv_name, it.displayName)
                helper.setVisible(R.id.iv_arrow, true)
                helper.setText(R.id.tv_extra, getStringById(R.string.online_banking))
                helper.setVisible(R.id.tv_extra, true)
                helper.setVisible(R.id.iv_check_status, true)
                helper.setGone(R.id.ll_brands, true)
                helper.setGone(R.id.tvNext, true)

                // Selected only when paymentType is "ONLINE_BANKING" and the item is usable, so a
                // disabled FPX row never shows as chosen.
                helper.setImageResource(
                    R.id.iv_check_status,
                    if ("ONLINE_BANKING" == paymentType && item.usable) R.mipmap.ic_cards_list_selected
                    else R.mipmap.ic_cards_list_unselected
                )
            } ?: run {
                helper.setText(R.id.tv_name, getStringById(R.string.online_banking))
                helper.setGone(R.id.iv_arrow, true)
                helper.setGone(R.id.tv_extra, true)
                bindBrandIcons(helper, item.config.supportedSchemes ?: listOf())
                helper.setGone(R.id.iv_check_status, true)
                helper.setVisible(R.id.tvNext, true)
            }

            // When baseConfig is null, bindDescription is skipped and tv_description keeps its
            // earlier visibility and text.
            item.baseConfig?.also {
                bindDescription(it, item.usable, helper.getView<TextView>(R.id.tv_description))
            }
            // Called after tv_extra got the online banking label, so a non-empty suspend
            // description overwrites it.
            bindSuspendDescription(item.suspendConfig, helper.getView<TextView>(R.id.tv_extra))
            bindPromoTag(item.promoConfig, helper.getView<TextView>(R.id.tv_promotion_tag))
            // Unusable methods are dimmed to 60% opacity.
            helper.itemView.alpha = if (item.usable) 1F else 0.6F
            // Forwards taps on the change area to the whole row, so the adapter's item click
            // listener runs.
            helper.getView<View>(R.id.area_change).setOnSingleClickListener {
                helper.itemView.performClick()
            }
        }
    }

    /**
     * Loads the first three schemes into the fixed icon slots by index and shows ll_more_icon only
     * when there are more than three; four banks fill all three slots and show the indicator, and
     * an empty list hides the whole brand row.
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
