/*
 * Builds and starts the payment SDK from application-level config: segment key, app version, debug
 * flag and environment type. It also registers a page event interceptor that the SDK calls back
 * into. The interceptor supplies fonts and page titles. It adds a timeout observer when a
 * saving-channel page opens, and it replaces leaving a page that has a close button with a
 * blocking confirmation popup. The builder is fully configured before PaymentSdk.init receives it.
 */
package com.briretia.payment.v1.sdk

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.briretia.core.bridge.CoreBridge
import com.briretia.core.utils.AppEnv
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.utils.createTypeface
import com.briretia.core.view.CommonPopup
import com.briretia.payment.channel.PageEvent
import com.briretia.payment.channel.PaymentChannel
import com.briretia.payment.v1.R
import com.briretia.payment.v1.SavingCustomerTimeoutObserver
import com.blankj.utilcode.util.ActivityUtils
import g5.PageEventInterceptor
import g5.PaymentSdk
import g5.PaymentSdkBuilder
import k5.PaymentChannels

object SdkImplProvider {
    fun initPaymentSdkProvider(application: Application) {
        val builder = PaymentSdkBuilder(application, CoreBridge.getInstance().getAppConfig().segmentKey())
            .withVersionName(com.blankj.utilcode.util.AppUtils.getAppVersionName())
            .withIsDebug(AppEnv.isDebug())
            .withEnvType(CoreBridge.getInstance().getAppConfig().envType())
            .withPageStateChangeInterceptor(object : PageEventInterceptor {
                // Fonts are created against the application context, so they do not depend on any
                // single activity.
                override fun loadTypeface(fontType: String): Typeface {
                    return createTypeface(application, fontType)
                }

                // A caller-supplied "extra_page_title" wins. Without it, the title falls back to
                // the 3DS verification string.
                override fun getPageTitle(channel: PaymentChannel, extras: Bundle): String {
                    val title = extras.getString("extra_page_title")
                    return title ?: ResourceUtils.getString(com.briretia.commonbiz.R.string.threeds_verification)
                }

                override fun onPageOpened(
                    activity: Activity?,
                    channel: PaymentChannel,
                    event: PageEvent,
                    extras: Bundle
                ) {
                    // Only the OPEN_PAGE event on the saving channel acts here, and only when the
                    // activity can host lifecycle observers. Every other event, channel or
                    // activity type is ignored.
                    if (event == PageEvent.OPEN_PAGE &&
                        channel.isSame(PaymentChannels.saving()) &&
                        activity is LifecycleOwner
                    ) {
                        // 30 minutes or 10 minutes
                        val timeOutMills = if (AppEnv.isTestEnv()) 1800000L else 600000L
                        // The observer is bound to this activity's lifecycle, so each opened
                        // saving page gets its own timer. Test environments use the longer
                        // timeout.
                        activity.lifecycle.addObserver(SavingCustomerTimeoutObserver(activity, timeOutMills))
                    }
                }

                // Returns true when this method takes over a LEAVE_PAGE event by preparing the
                // popup. It returns false for every other event, or when the page has no close
                // button.
                override fun onInterceptorPageEvent(
                    channel: PaymentChannel,
                    event: PageEvent,
                    extras: Bundle,
                    vararg handles: () -> Unit
                ): Boolean {
                    if (event == PageEvent.LEAVE_PAGE) {
                        // A missing "extra_show_close_button" reads as false, so such pages are
                        // not intercepted.
                        if (extras.getBoolean("extra_show_close_button")) {
                            // The e-wallet check comes first, online banking and saving share
                            // empty content, and every other channel gets the generic bank-binding
                            // hint.
                            val content = when {
                                channel.isSame(PaymentChannels.eWallet()) -> ResourceUtils.getString(R.string.leave_e_wallet_auth_content)
                                channel.isSame(PaymentChannels.onlineBanking()) || channel.isSame(PaymentChannels.saving()) -> ""
                                else -> ResourceUtils.getString(R.string.binding_bank_close_hint)
                            }
                            // Online banking and saving get their own titles, and every other
                            // channel uses the generic bank-binding title.
                            val title = when {
                                channel.isSame(PaymentChannels.onlineBanking()) -> ResourceUtils.getString(R.string.leave_online_banking_auth_title)
                                channel.isSame(PaymentChannels.saving()) -> ResourceUtils.getString(R.string.saving_mfa_leave_title)
                                else -> ResourceUtils.getString(R.string.bindding_bank_close_title)
                            }

                            // handles[0] is the page's leave action (it closes the page): the
                            // negative button with the "leave" label runs it; the positive "stay"
                            // button runs handles[1] when the page gives one.
                            val cancel = when {
                                // This text labels the positive button, which keeps the user on
                                // the page. Online banking and saving use "stay" wording, and
                                // other channels use the generic confirm label.
                                channel.isSame(PaymentChannels.onlineBanking()) -> ResourceUtils.getString(R.string.leave_pop_stay)
                                channel.isSame(PaymentChannels.saving()) -> ResourceUtils.getString(R.string.stay_on_page)
                                else -> ResourceUtils.getString(R.string.web_merchant_dialog_confirm)
                            }
                            // The saving channel gets its own "leave page" wording, and every
                            // other channel uses the plain "leave" label.
                            val confirmText = if (channel.isSame(PaymentChannels.saving())) {
                                ResourceUtils.getString(R.string.leave_page)
                            } else {
                                ResourceUtils.getString(R.string.leave)
                            }
                            // The popup goes on whatever activity is on top and cannot be
                            // cancelled or dismissed by touching outside, so only a button closes
                            // it. getOrNull makes a missing handle a no-op instead of an index
                            // error. When there is no top activity, no popup is shown, yet the
                            // event is still reported as handled.
                            ActivityUtils.getTopActivity()?.let { topActivity ->
                                CommonPopup.Builder(topActivity)
                                    .setTitle(title)
                                    .setContent(content)
                                    .setPositiveText(cancel)
                                    .setNegativeText(confirmText)
                                    .setPositiveAction { handles.getOrNull(1)?.invoke() }
                                    .setNegativeAction { handles.getOrNull(0)?.invoke() }
                                    .setCancelable(false)
                                    .setCancelOnTouchOutside(false)
                                    .show(topActivity)
                            }
                            return true
                        }
                    }
                    return false
                }
            })
        // The SDK receives the fully configured builder only here, after the interceptor is
        // attached.
        PaymentSdk.init(builder)
    }

    /**
     * The body is empty, so calling this has no effect.
     */
    fun attachContext(context: Context) {
    }
}
