/*
 * Binds one row of a merchant rewards list. It fills a shared layout from whichever reward model
 * the item is: a claimable voucher, a campaign voucher priced in points, a points campaign, a
 * cashback offer or a deal. The provider-based adapter that owns it picks it by item type and
 * calls convert for each row it binds. Each branch sets the image, title, description, action
 * label and action styling, then sends a click on the action area to onItemAction with the row's
 * position and the item.
 */
package com.briretia.paylater.widget.webview.ui.sheet

import android.util.TypedValue
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.briretia.commonbiz.R
import com.briretia.commonbiz.network.CashbackInfo
import com.briretia.commonbiz.network.Deals
import com.briretia.commonbiz.network.PointsCampaign
import com.briretia.commonbiz.network.RewardCenterCampaign
import com.briretia.commonbiz.network.VoucherWrapper
import com.briretia.core.utils.dp
import com.briretia.core.utils.getColor
import com.briretia.core.utils.getColorStateList
import com.briretia.core.utils.getString
import com.briretia.core.utils.hide
import com.briretia.core.utils.setOnClick
import com.briretia.core.utils.show
import com.briretia.paylater.utils.currencySymbol
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * onItemAction is nullable. When it is null, every click handler set below still runs but does
 * nothing.
 */
class MerchantRewardsProvider(
    private val onItemAction: ((position: Int, item: Any) -> Unit)?
) : BaseItemProvider<Any>() {

    /**
     * This is the key the owning multi-type adapter uses to send rows to this provider, so it must
     * match the type that adapter reports for these items.
     */
    override val itemViewType: Int
        get() = 3

    override val layoutId: Int
        get() = R.layout.item_merchant_rewards

    /**
     * Views are reused across rows, so each branch overwrites every view it relies on. An item of
     * any type not listed in the when leaves the views as the previous row left them.
     */
    override fun convert(holder: BaseViewHolder, item: Any) {
        val llAction = holder.getView<LinearLayout>(R.id.llAction)
        val ivAtomePlus = holder.getView<ImageView>(R.id.ivAtomePlus)
        val ivImg = holder.getView<ImageView>(R.id.ivImg)
        val tvTitle = holder.getView<TextView>(R.id.tvTitle)
        val tvDes = holder.getView<TextView>(R.id.tvDes)
        val tvAction = holder.getView<TextView>(R.id.tvAction)
        // Both views are re-enabled before dispatch because only the voucher branch disables them.
        // Without this, a reused row that last showed a claimed voucher would stay disabled for
        // other item types.
        llAction.isEnabled = true
        tvAction.isEnabled = true

        when (item) {
            is VoucherWrapper -> {
                ivImg.setImageResource(R.drawable.ic_reward_voucher)
                tvTitle.maxLines = 1
                tvTitle.applyAutoSize()
                // Only "AMOUNT" and "PERCENTAGE" set the title. For example, currency symbol "$"
                // and discount "5" give "$5" for AMOUNT, and discount "10" gives "10%" for
                // PERCENTAGE. Any other value leaves the title unchanged.
                when (item.voucher.discountType) {
                    "AMOUNT" -> {
                        tvTitle.text = getString(
                            R.string.voucher_amount,
                            currencySymbol(item.voucher.currency) + item.voucher.discount
                        )
                    }

                    "PERCENTAGE" -> {
                        tvTitle.text = getString(
                            R.string.voucher_amount,
                            item.voucher.discount + "%"
                        )
                    }
                }

                when (item.voucher.discountType) {
                    "AMOUNT" -> {
                        tvDes.text = getString(
                            R.string.min_spend,
                            currencySymbol(item.voucher.currency) + item.voucher.minimalSpend
                        )
                    }

                    "PERCENTAGE" -> {
                        // Percentage vouchers fill two placeholders, the minimum spend and the
                        // maximum discount, each prefixed with the currency symbol.
                        tvDes.text = getString(
                            R.string.min_spend_capped,
                            currencySymbol(item.voucher.currency) + item.voucher.minimalSpend,
                            currencySymbol(item.voucher.currency) + item.voucher.maxDiscountAmount
                        )
                    }
                }
                tvDes.show()
                ivAtomePlus.hide()
                llAction.setBackgroundResource(R.drawable.selector_claim_voucher_bg)
                tvAction.setTextColor(getColorStateList(R.color.selector_claim_voucher_color))
                // The action background and text colour are state lists, so disabling the views is
                // what changes the look of a claimed voucher.
                llAction.isEnabled = !item.isClaimed
                tvAction.isEnabled = !item.isClaimed
                if (item.isClaimed) {
                    tvAction.text = getString(R.string.voucher_claimed)
                    // Claimed vouchers swallow the click without any action
                    llAction.setOnClick { }
                } else {
                    tvAction.text = getString(R.string.voucher_claim)
                    llAction.setOnClick {
                        // layoutPosition is read when the click happens, not when the row is
                        // bound, so it reflects the row's position at click time.
                        onItemAction?.invoke(holder.layoutPosition, item)
                    }
                }
            }

            is RewardCenterCampaign -> {
                ivImg.setImageResource(R.drawable.ic_reward_atome_plus)
                tvTitle.maxLines = 1
                tvTitle.applyAutoSize()
                // voucher is nullable here. A null voucher matches no branch, so the title and,
                // below, the description are not set for that row.
                when (item.voucher?.discountType) {
                    "AMOUNT" -> {
                        tvTitle.text = getString(
                            R.string.voucher_amount,
                            currencySymbol(item.voucher.currency) + item.voucher.discount
                        )
                    }

                    "PERCENTAGE" -> {
                        tvTitle.text = getString(
                            R.string.voucher_amount,
                            item.voucher.discount + "%"
                        )
                    }
                }

                when (item.voucher?.discountType) {
                    "AMOUNT" -> {
                        tvDes.text = getString(
                            R.string.min_spend,
                            currencySymbol(item.voucher.currency) + item.voucher.minimalSpend
                        )
                    }

                    "PERCENTAGE" -> {
                        tvDes.text = getString(
                            R.string.min_spend_capped,
                            currencySymbol(item.voucher.currency) + item.voucher.minimalSpend,
                            currencySymbol(item.voucher.currency) + item.voucher.maxDiscountAmount
                        )
                    }
                }
                tvDes.show()
                ivAtomePlus.show()
                // The button shows the points price as a bare number, so 500 becomes "500". The
                // plus icon shown just above sits beside it.
                tvAction.text = item.requiredPoints.toString()
                tvAction.setTextColor(getColor(R.color.dark_black))
                llAction.setBackgroundResource(R.drawable.shape_rounded_corner6_grey_border)
                llAction.setOnClick {
                    onItemAction?.invoke(holder.layoutPosition, item)
                }
            }

            is PointsCampaign -> {
                tvTitle.applyAutoSize()
                tvTitle.maxLines = 1
                // The title formats the campaign's points into the x_points string, and the
                // description is a fixed line.
                tvTitle.text = getString(
                    R.string.x_points,
                    item.points
                )
                tvDes.text = getString(
                    R.string.merchant_home_for_every_purchase
                )
                ivImg.setImageResource(R.drawable.ic_reward_atome_plus)
                tvDes.show()

                ivAtomePlus.hide()
                tvAction.text = getString(
                    R.string.merchant_home_view
                )
                tvAction.setTextColor(getColor(R.color.dark_black))
                llAction.setBackgroundResource(R.drawable.shape_rounded_corner6_grey_border)
                llAction.setOnClick {
                    onItemAction?.invoke(holder.layoutPosition, item)
                }
            }

            is CashbackInfo -> {
                tvTitle.applyAutoSize()
                tvTitle.maxLines = 1
                // Cashback passes discount and minSpend as raw values into the format strings,
                // with no currency symbol added here.
                tvTitle.text = getString(
                    R.string.merchant_home_cash_voucher_amount,
                    item.discount
                )
                tvDes.text = getString(
                    R.string.merchant_home_when_you_spend_more_than_x,
                    item.minSpend
                )
                tvDes.show()
                ivAtomePlus.hide()
                ivImg.setImageResource(R.drawable.ic_reward_cash_back)
                tvAction.text = getString(
                    R.string.merchant_home_view
                )
                tvAction.setTextColor(getColor(R.color.dark_black))
                llAction.setBackgroundResource(R.drawable.shape_rounded_corner6_grey_border)
                llAction.setOnClick {
                    onItemAction?.invoke(holder.layoutPosition, item)
                }
            }

            is Deals -> {
                tvTitle.applyAutoSize()
                // Deals are the only type whose title may wrap to two lines. They also hide the
                // description, so the title has its space.
                tvTitle.maxLines = 2
                tvTitle.text = item.name
                ivImg.setImageResource(R.drawable.ic_reward_deal)
                tvDes.hide()
                ivAtomePlus.hide()
                tvAction.text = getString(
                    R.string.merchant_home_view
                )
                tvAction.setTextColor(getColor(R.color.dark_black))
                llAction.setBackgroundResource(R.drawable.shape_rounded_corner6_grey_border)
                llAction.setOnClick {
                    onItemAction?.invoke(holder.layoutPosition, item)
                }
            }
        }
    }

    /**
     * Applies uniform auto-size to the title, scaling the text between dp(15) and dp(16) in 1-unit
     * steps. COMPLEX_UNIT_PX makes those values pixel sizes, so dp() must return pixels.
     */
    private fun TextView.applyAutoSize() {
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            this,
            dp(15),
            dp(16),
            1,
            TypedValue.COMPLEX_UNIT_PX
        )
    }

    companion object
}
