/*
 * Shows the card of one linked bank account and drives its unlinking. initView fills the card from
 * getPaymentAsset(). handleDeleteResponse runs the returned action form through PaymentLink, and a
 * failed link opens LinkBankTransitionPage. That page polls queryDeleteBankAccount until the
 * status is SUCCESS or FAILED, then dispatchUnlinkResult shows a toast and closes the activity.
 */
package com.briretia.payment.v1.paymentMethod.ui

import android.os.Bundle
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.briretia.commonbiz.R
import com.briretia.commonbiz.network.QueryDeleteBankAccountResp
import com.briretia.core.analytics.AnalyticsLocation
import com.briretia.core.analytics.AnalyticsTracker
import com.briretia.core.analytics.StatusEvent
import com.briretia.core.network.vo.mapResource
import com.briretia.core.network.vo.onError
import com.briretia.core.network.vo.onSuccess
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.utils.ToastHelper
import com.briretia.core.utils.ToastType
import com.briretia.core.utils.goneIf
import com.briretia.paylater.moudle.paymentService.PaymentServiceHelper
import com.briretia.paylater.utils.DateUtils
import com.briretia.paylater.utils.loadImage
import com.briretia.payment.v1.bind.ui.LinkBankPageAction
import com.briretia.payment.v1.bind.ui.LinkBankTransitionPage
import com.briretia.payment.v1.link.PaymentLink
import com.briretia.payment.v1.link.PaymentLinkCallbacks
import com.blankj.utilcode.util.SizeUtils
import databinding.LayoutBankAccountBinding
import kotlinx.coroutines.launch
import paymentbinding.ActivityBankAccountBinding
import paymentform.ActionFormUtils
import paymentform.BankAccountPageCallback
import proto.ActionOuterClass
import proto.EventOuterClass
import proto.Page
import timber.log.Timber

@Route(path = "/paymentV1/operate_bank_account")
class ManageBankAccountActivity : BaseManageAccountActivity(), BankAccountPageCallback {

    /**
     * Holds the card inflated in initView; it is lateinit, so any use before initView throws.
     */
    private lateinit var layoutDataBinding: LayoutBankAccountBinding


    override fun initView() {

        // Passing the container with attachToRoot false gives the root layout params for that
        // container without attaching it, so the margins can be set before it is added at index 0,
        // above the container's other children.
        layoutDataBinding = DataBindingUtil.inflate<LayoutBankAccountBinding>(
            this.layoutInflater,
            R.layout.layout_bank_account,
            (this.getDataBinding() as ActivityBankAccountBinding).container,
            false
        )

        // The card gets 15dp on the left, top and right and no bottom margin; the cast assumes the
        // container produced margin-capable params.
        val margin = SizeUtils.dp2px(15f)
        val cardLayoutParams = layoutDataBinding.root.layoutParams as ViewGroup.MarginLayoutParams
        cardLayoutParams.setMargins(margin, margin, margin, 0)
        layoutDataBinding.root.layoutParams = cardLayoutParams

        (this.getDataBinding() as ActivityBankAccountBinding).container.addView(layoutDataBinding.root, 0)

        // With no asset, the card stays empty and only the action text below is set.
        getPaymentAsset()?.let { data ->
            layoutDataBinding.tvName.text = data.displayName
            layoutDataBinding.ivLogo.loadImage(data.logoUrl)
            // Only the last four digits are shown, behind a fixed mask.
            layoutDataBinding.tvLast4.text = "**** ${data.last4}"
            // The date row is hidden when expDate is null; the string is still formatted with a
            // null argument, and any exception is logged instead of ending the screen.
            try {
                layoutDataBinding.endDate.goneIf(data.expDate == null)
                layoutDataBinding.endDate.text = ResourceUtils.getString(
                    R.string.end_date,
                    data.expDate?.let { DateUtils.formatDate(it, "-") }
                )
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
        (this.getDataBinding() as ActivityBankAccountBinding).tvAction.text =
            getString(R.string.linked_account_unlink)
    }

    /**
     * The channel argument is ignored; every channel gets the same close-button flag and unlink
     * page title.
     */
    override fun channelData(channel: String): Bundle {
        val bundle = Bundle()
        bundle.putBoolean("extra_show_close_button", true)
        bundle.putString("extra_page_title", ResourceUtils.getString(R.string.unlink_bank_account))
        return bundle
    }

    /**
     * Opens the transition page, whose onAction queries the deletion once per call and calls
     * onTimer to ask for another round while the status is neither SUCCESS nor FAILED.
     */
    private fun gotoLinkTransitionPage(resp: QueryDeleteBankAccountResp) {
        LinkBankTransitionPage.show(this, from = "unlink_account", action = object : LinkBankPageAction {
            override suspend fun onAction(
                page: LinkBankTransitionPage<QueryDeleteBankAccountResp>,
                onTimer: () -> Unit
            ) {
                // A null paymentMethodType falls back to "EDDA" for the query.
                getViewModel().queryDeleteBankAccount(resp.referenceNo, resp.paymentMethodType ?: "EDDA")
                    .mapResource()
                    .onSuccess { respVO, _, _ ->
                        if (respVO == null) {
                            // An empty body closes the screen without a toast or analytics event.
                            finishPage()
                        } else if (respVO.deleteStatus == "SUCCESS" || respVO.deleteStatus == "FAILED") {
                            // For example, a SUCCESS status with last4 "1234" fills the success
                            // string with "1234", or with an empty string when no asset is
                            // present.
                            val unlinkResultMsg =
                                ResourceUtils.getString(
                                    if (respVO.deleteStatus == "SUCCESS") R.string.unlink_bank_acount_success else R.string.unlink_bank_account_failed,
                                    getPaymentAsset()?.last4 ?: ""
                                )
                            dispatchUnlinkResult(
                                respVO.deleteStatus,
                                unlinkResultMsg
                            )
                            // This is logged with a Success status for both the SUCCESS and FAILED
                            // results.
                            AnalyticsTracker.logAction(
                                ActionOuterClass.Action.BankAccountUnlinkResult,
                                page = page.getAnalyticsPage(),
                                status = StatusEvent(EventOuterClass.StatusMessage.Status.Success)
                            )
                        } else {
                            // deletion still pending, keep polling
                            onTimer()
                        }
                    }
                    .onError { _, failType, msg ->
                        AnalyticsTracker.logAction(
                            ActionOuterClass.Action.BankAccountUnlinkResult,
                            page = page.getAnalyticsPage(),
                            status = StatusEvent(EventOuterClass.StatusMessage.Status.Failure, msg, failType)
                        )
                        // The raw message is toasted only when PaymentServiceHelper does not
                        // handle the failure, and the activity closes either way.
                        if (!PaymentServiceHelper().handleFailure(failType, msg)) msg?.let { ToastHelper.show(it) }
                        finish()
                    }
            }

            // This belongs to the anonymous action object and closes the hosting activity.
            fun finishPage() {
                finish()
            }
        })
    }

    /**
     * A missing response or action form ends the screen at once. Otherwise the link channel named
     * in the form, or an empty string, must be ready before the form is handled.
     */
    override fun handleDeleteResponse(resp: QueryDeleteBankAccountResp?, failType: String?, msg: String?) {
        val actionForm = resp?.actionForm
        if (resp == null || actionForm == null) {
            finish()
            return
        }
        // The callback value reports readiness; a false value closes the screen.
        PaymentLink.checkLinkReady(this, ActionFormUtils.getLinkChannel(actionForm) ?: "", this) {
            if (it) {
                lifecycleScope.launch {
                    // The form is handled inside lifecycleScope, so the work is cancelled if the
                    // activity is destroyed. Success closes the screen, and any failure falls back
                    // to polling the deletion status.
                    PaymentLink.handleActionForm(
                        this@ManageBankAccountActivity,
                        resp.actionForm!!,
                        PaymentLinkCallbacks(
                            success = {
                                finish()
                            },
                            failure = { _, _ ->
                                gotoLinkTransitionPage(resp)
                            }
                        )
                    )
                }
            } else {
                finish()
            }
        }
    }

    /**
     * Back presses are swallowed while the transition fragment, found by a tag equal to its class
     * name, is visible, so polling cannot be left mid-way.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.findFragmentByTag(LinkBankTransitionPage::class.java.name)?.isVisible == true) {
            return
        }
        super.onBackPressed()
    }

    override fun getPageAnalytics(): AnalyticsLocation {
        return AnalyticsLocation(Page.PageName.ManageAccount, null)
    }

    private fun dispatchUnlinkResult(
        status: String?,
        msg: String?
    ) {
        // Only SUCCESS and FAILED toast and finish; any other status does nothing.
        when (status) {
            "SUCCESS" -> {
                msg?.let {
                    ToastHelper.showToast(it, ToastType.SUC)
                }
                finish()
            }
            "FAILED" -> {
                msg?.let { ToastHelper.showToast(it, ToastType.FAIL) }
                finish()
            }
            else -> return
        }
    }
}
