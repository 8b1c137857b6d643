/*
 * Binds a mixed list of reward objects into one shared row layout, choosing icon, title,
 * description, badge and action button from each item's runtime type. Five types are handled:
 * VoucherWrapper, RewardCenterCampaign, PointsCampaign, CashbackInfo and Deals; an item of any
 * other type gets no changes, so its recycled row keeps whatever the last binding set. Because
 * rows are reused, each branch sets description and badge visibility, action colour, background
 * and click handler again. Action taps go to onItemClick with the row's layout position, this
 * adapter and the item, except for claimed vouchers.
 */
package com.briretia.paylater.moudle.merchant.ui.adapter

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
import com.briretia.core.utils.*
import com.briretia.paylater.utils.CurrencyUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class RewardsListAdapter(
    dataSet: MutableList<Any>,
    private val onItemClick: ((Int, RewardsListAdapter, Any) -> Unit)?
) : BaseQuickAdapter<Any, BaseViewHolder>(
    R.layout.new_home_fragment_reward_sub_item,
    dataSet
) {

    // Auto-size the text between 15dp and 16dp in 1px steps
    private fun setTextBase(
        tv: TextView
    ) {
        // The last argument 0 is TypedValue.COMPLEX_UNIT_PX, so the bounds and the step of 1 are
        // read as pixels, which is why the dp values pass through dpToPx first.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv, dpToPx(15), dpToPx(16), 1, 0)
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        val llAction = holder.getView<LinearLayout>(R.id.llAction)
        val ivAtomePlus = holder.getView<ImageView>(R.id.ivAtomePlus)
        val ivImg = holder.getView<ImageView>(R.id.ivImg)
        val tvTitle = holder.getView<TextView>(R.id.tvTitle)
        val tvDes = holder.getView<TextView>(R.id.tvDes)
        val tvAction = holder.getView<TextView>(R.id.tvAction)
        when (item) {
            is VoucherWrapper -> {
                ivImg.setImageResource(R.drawable.ic_reward_voucher)
                tvTitle.maxLines = 1
                setTextBase(tvTitle)
                // AMOUNT puts the currency symbol before the discount, while PERCENTAGE appends a
                // percent sign, so a discount of 15 reads "15%"; any other discountType skips both
                // assignments and the title keeps text from the row's previous binding.
                if (item.voucher.discountType == "AMOUNT") {
                    tvTitle.text =
                        resString(
                            R.string.voucher_amount,
                            CurrencyUtils.getCurrencySymbol(item.voucher.currency) + item.voucher.discount
                        )
                } else if (item.voucher.discountType == "PERCENTAGE") {
                    tvTitle.text =
                        resString(R.string.voucher_amount, item.voucher.discount + "%")
                }
                // The description follows the same split: AMOUNT shows only the minimum spend,
                // while PERCENTAGE also fills a second placeholder with maxDiscountAmount as the
                // cap, each prefixed with the currency symbol.
                if (item.voucher.discountType == "AMOUNT") {
                    tvDes.text =
                        resString(R.string.min_spend, CurrencyUtils.getCurrencySymbol(item.voucher.currency) + item.voucher.minimalSpend)
                } else if (item.voucher.discountType == "PERCENTAGE") {
                    tvDes.text =
                        resString(
                            R.string.min_spend_capped,
                            CurrencyUtils.getCurrencySymbol(item.voucher.currency) + item.voucher.minimalSpend,
                            CurrencyUtils.getCurrencySymbol(item.voucher.currency) + item.voucher.maxDiscountAmount
                        )
                }
                tvDes.visible()
                ivAtomePlus.gone()
                // A claimed voucher gets grey text and border, and the empty singleClick replaces
                // any handler left from an earlier unclaimed binding of this reused row, so the
                // button no longer calls onItemClick.
                if (item.isClaimed) {
                    tvAction.text = resString(R.string.voucher_claimed)
                    tvAction.setTextColor(resColor(R.color.grey_scale))
                    llAction.setBackgroundResource(R.drawable.shape_rounded_corner6_grey_border)
                    llAction.singleClick { }
                } else {
                    tvAction.text = resString(R.string.voucher_claim)
                    tvAction.setTextColor(resColor(R.color.dark_black))
                    llAction.setBackgroundResource(R.drawable.shape_rounded_corner6_black_border)
                    // holder.layoutPosition is read when the tap happens, not at bind time, so the
                    // position passed reflects where the row currently sits.
                    llAction.singleClick { onItemClick?.invoke(holder.layoutPosition, this, item) }
                }
            }
            is RewardCenterCampaign -> {
                ivImg.setImageResource(R.drawable.ic_reward_atome_plus)
                tvTitle.maxLines = 1
                setTextBase(tvTitle)
                // voucher may be null here; then neither comparison matches, the !! lines are
                // never reached, and title and description stay as the reused row had them.
                if (item.voucher?.discountType == "AMOUNT") {
                    tvTitle.text =
                        resString(
                            R.string.voucher_amount,
                            CurrencyUtils.getCurrencySymbol(item.voucher!!.currency) + item.voucher!!.discount
                        )
                } else if (item.voucher?.discountType == "PERCENTAGE") {
                    tvTitle.text =
                        resString(R.string.voucher_amount, item.voucher!!.discount + "%")
                }
                if (item.voucher?.discountType == "AMOUNT") {
                    tvDes.text =
                        resString(R.string.min_spend, CurrencyUtils.getCurrencySymbol(item.voucher!!.currency) + item.voucher!!.minimalSpend)
                } else if (item.voucher?.discountType == "PERCENTAGE") {
                    tvDes.text =
                        resString(
                            R.string.min_spend_capped,
                            CurrencyUtils.getCurrencySymbol(item.voucher!!.currency) + item.voucher!!.minimalSpend,
                            CurrencyUtils.getCurrencySymbol(item.voucher!!.currency) + item.voucher!!.maxDiscountAmount
                        )
                }

                tvDes.visible()
                // Only this type shows the badge image, and its action shows the point cost as a
                // bare number, e.g. requiredPoints 500 gives "500", always on a grey border.
                ivAtomePlus.visible()
                tvAction.text = item.requiredPoints.toString()
                tvAction.setTextColor(resColor(R.color.dark_black))
                llAction.setBackgroundResource(R.drawable.shape_rounded_corner6_grey_border)
                llAction.singleClick { onItemClick?.invoke(holder.layoutPosition, this, item) }
            }
            is PointsCampaign -> {
                setTextBase(tvTitle)
                tvTitle.maxLines = 1
                // The title is built from the points value through the x_points string, and every
                // points row shares the same fixed description.
                tvTitle.text = resString(R.string.x_points, item.points)
                tvDes.text = resString(R.string.merchant_home_for_every_purchase)
                ivImg.setImageResource(R.drawable.ic_reward_atome_plus)
                tvDes.visible()
                ivAtomePlus.gone()
                tvAction.text = resString(R.string.merchant_home_view)
                tvAction.setTextColor(resColor(R.color.dark_black))
                llAction.setBackgroundResource(R.drawable.shape_rounded_corner6_grey_border)
                llAction.singleClick { onItemClick?.invoke(holder.layoutPosition, this, item) }
            }
            is CashbackInfo -> {
                setTextBase(tvTitle)
                tvTitle.maxLines = 1
                // Cashback amounts go into the strings as given, with no currency symbol added,
                // unlike the voucher branches.
                tvTitle.text = resString(R.string.merchant_home_cash_voucher_amount, item.discount)
                tvDes.text = resString(
                    R.string.merchant_home_when_you_spend_more_than_x,
                    item.minSpend
                )
                tvDes.visible()
                ivAtomePlus.gone()
                ivImg.setImageResource(R.drawable.ic_reward_cash_back)
                tvAction.text = resString(R.string.merchant_home_view)
                tvAction.setTextColor(resColor(R.color.dark_black))
                llAction.setBackgroundResource(R.drawable.shape_rounded_corner6_grey_border)
                llAction.singleClick { onItemClick?.invoke(holder.layoutPosition, this, item) }
            }
            is Deals -> {
                setTextBase(tvTitle)
                // Deals are the only type allowing a two-line title, and their description view is
                // hidden so only the name shows.
                tvTitle.maxLines = 2
                tvTitle.text = item.name
                ivImg.setImageResource(R.drawable.ic_reward_deal)
                tvDes.gone()
                ivAtomePlus.gone()
                tvAction.text = resString(R.string.merchant_home_view)
                tvAction.setTextColor(resColor(R.color.dark_black))
                llAction.setBackgroundResource(R.drawable.shape_rounded_corner6_grey_border)
                llAction.singleClick { onItemClick?.invoke(holder.layoutPosition, this, item) }
            }
        }
    }
}
