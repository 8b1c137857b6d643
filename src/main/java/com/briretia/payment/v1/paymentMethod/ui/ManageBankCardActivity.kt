/*
 * Shows the screen for managing one saved bank card. It inflates the card layout into the
 * activity's card container and, when the inherited currentAsset is present, fills the card with
 * its logo, expiry, last four digits and brand-specific text colour. If there is no asset, the
 * layout stays as inflated.
 */
package com.briretia.payment.v1.paymentMethod.ui

import android.graphics.Color
import androidx.databinding.DataBindingUtil
import com.alibaba.android.arouter.facade.annotation.Route
import com.briretia.commonbiz.R
import com.briretia.commonbiz.network.PaymentMethodsResp
import com.briretia.core.analytics.AnalyticsLocation
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.utils.setHidden
import com.briretia.paylater.utils.BrandUtils
import com.briretia.paylater.utils.loadImage
import paymentbinding.ActivityBankAccountBinding
import y2.LayoutBankCardBinding
import proto.Page
import timber.log.Timber

@Route(path = "/paymentV1/operate_card")
class ManageBankCardActivity : PaymentMethodBaseActivity() {
    private lateinit var layoutDataBinding: LayoutBankCardBinding

    override fun getAnalyticsPage(): AnalyticsLocation? {
        return AnalyticsLocation(Page.PageName.ManageCard, null)
    }

    override fun setupCardView() {
        // attachToParent is false here because the view is added by hand on the next line, at a
        // chosen index.
        layoutDataBinding =
            DataBindingUtil.inflate(
                layoutInflater,
                R.layout.layout_bank_card,
                (getDataBinding() as ActivityBankAccountBinding).cardContainer,
                false
            )
        // Index 0 puts the card view before any children the container already has.
        with((getDataBinding() as ActivityBankAccountBinding).cardContainer) { addView(layoutDataBinding.root, 0) }
        currentAsset?.also { asset ->
            layoutDataBinding.mask.setHidden(true)
            // A null or blank logoUrl falls back to the bundled brand logo resource, so the logo
            // view is always given an image.
            if (asset.logoUrl.isNullOrBlank()) {
                layoutDataBinding.ivLogo.setImageResource(BrandUtils.getBrandLogoRes(asset.brand))
            } else {
                layoutDataBinding.ivLogo.loadImage(asset.logoUrl)
            }
            // Any exception while building the expiry text is only logged, so the rest of the card
            // still renders. In that case the expiry text keeps its inflated value.
            try {
                layoutDataBinding.tvValidDate.text =
                    ":" + PaymentMethodsResp.formatMonth(asset.expMonth) + "-" + asset.expYear
            } catch (e: Exception) {
                Timber.e(e)
            }
            layoutDataBinding.tvCardNumber.also {
                // This white colour is temporary, because applyTextColor at the end of
                // setupCardView overwrites it with the brand colour.
                it.setTextColor(ResourceUtils.getColor(R.color.white))
                it.text = asset.last4
            }
            layoutDataBinding.tvNoCard.setHidden(true)
            layoutDataBinding.llValidDate.setHidden(false)
            layoutDataBinding.ivCardBg.setHidden(false)
            layoutDataBinding.cardRoot.background = null
            applyTextColor(BrandUtils.getBrandTextColor(asset.brand))
        }
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse. The brand
     * colour must therefore be in a form it accepts, such as "#RRGGBB".
     */
    private fun applyTextColor(color: String) {
        layoutDataBinding.tvValidDateTitle.setTextColor(Color.parseColor(color))
        layoutDataBinding.tvValidDate.setTextColor(Color.parseColor(color))
        layoutDataBinding.tvCardNumber.setTextColor(Color.parseColor(color))
    }
}
