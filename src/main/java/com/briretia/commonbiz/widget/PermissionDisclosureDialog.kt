/*
 * A centered XPopup dialog shows a permission disclosure with deny and allow buttons and a
 * privacy-policy line whose link taps are logged to analytics. Callers create an instance, then
 * call show() with the two callbacks. show() stores the callbacks before the popup is built and
 * shown, so the listeners wired in initPopupContent read them when a button is tapped. Each button
 * runs its callback, if any, and then dismisses the dialog.
 */
package com.briretia.commonbiz.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.Resources
import android.view.View
import android.widget.TextView
import com.briretia.commonbiz.R
import com.briretia.core.analytics.AnalyticsTracker
import com.briretia.core.bridge.CoreBridge
import com.briretia.core.utils.ResourceUtils
import com.briretia.paylater.utils.TextLinkUtils
import com.briretia.paylater.widget.webview.LinkSpanParam
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.enums.PopupAnimation
import proto.ActionOuterClass

@SuppressLint("ViewConstructor")
class PermissionDisclosureDialog(private val contexts: Activity) : CenterPopupView(contexts) {

    /**
     * These are set only in show(). While they are null, a button tap just dismisses the dialog.
     */
    private var onAllow: (() -> Unit)? = null
    private var onDeny: (() -> Unit)? = null

    override fun getImplLayoutId(): Int {
        return R.layout.layout_permission_disclosure
    }

    override fun getMaxWidth(): Int {
        // When popupInfo.maxWidth is zero, width is capped at 90% of the system display width, e.g.
        // 1080 px gives 972 px; otherwise popupInfo.maxWidth is used as is.
        return if (popupInfo.maxWidth == 0) {
            (Resources.getSystem().displayMetrics.widthPixels * 0.9f).toInt()
        } else {
            popupInfo.maxWidth
        }
    }

    override fun initPopupContent() {
        super.initPopupContent()
        findViewById<TextView>(R.id.tv_deny).setOnClickListener {
            onDenyClick(it)
        }
        findViewById<TextView>(R.id.tv_allow).setOnClickListener {
            onAllowClick(it)
        }
        // The policy line reads "<click here> <privacy policy>". Exactly one LinkSpanParam is
        // passed, pairing the privacy policy URL with the privacy-policy text.
        val clickHere = contexts.getString(R.string.permission_click_here)
        val privacyPolicy = contexts.getString(R.string.permission_privacy_policy)
        TextLinkUtils.setClickableText(
            tvContent = findViewById(R.id.tv_policy),
            context = contexts,
            text = "$clickHere $privacyPolicy",
            params = arrayOf(
                LinkSpanParam(
                    link = CoreBridge.getInstance()
                        .linkProvider()
                        .privacyPolicyUrl(),
                    content = privacyPolicy
                )
            ),
            linkColor = null,
            onClick = { param ->
                // Report which of the links was tapped
                if (param.link == CoreBridge.getInstance().linkProvider().termsOfServiceUrl()) {
                    AnalyticsTracker.logAction(ActionOuterClass.Action.TermsOfServiceClick)
                } else {
                    AnalyticsTracker.logAction(ActionOuterClass.Action.PrivacyPolicyClick)
                }
            }
        )
    }


    private fun onDenyClick(view: View) {
        // The caller's callback runs before dismiss().
        onDeny?.invoke()
        dismiss()
    }

    private fun onAllowClick(view: View) {
        // Same order as deny: the callback runs first, then dismiss().
        onAllow?.invoke()
        dismiss()
    }

    /**
     * Both dismiss flags default to false, so by default neither an outside touch nor the back key
     * closes the dialog, and the user must pick a button. The callbacks are assigned first so that
     * the listeners see them once the popup appears.
     */
    fun show(
        onAllow: (() -> Unit)?,
        onDeny: (() -> Unit)?,
        dismissOnTouchOutside: Boolean = false,
        dismissOnBackPressed: Boolean = false
    ): PermissionDisclosureDialog {
        this.onDeny = onDeny
        this.onAllow = onAllow
        // asCustom(this) makes XPopup display this very instance, and returning this lets the
        // caller keep a reference for chaining.
        XPopup.Builder(contexts)
            .dismissOnTouchOutside(dismissOnTouchOutside)
            .dismissOnBackPressed(dismissOnBackPressed)
            .popupAnimation(
                PopupAnimation.NoAnimation
            )
            .shadowBgColor(
                ResourceUtils.getColor(
                    R.color.black_70
                )
            )
            .asCustom(
                this
            )
            .show()
        return this
    }

    companion object {
        /**
         * Only constructs the dialog; nothing appears until show() is called.
         */
        fun create(context: Activity): PermissionDisclosureDialog {
            return PermissionDisclosureDialog(context)
        }
    }
}
