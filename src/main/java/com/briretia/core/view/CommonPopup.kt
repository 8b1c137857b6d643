package com.briretia.core.view

import android.app.Activity
import android.app.AlertDialog
import com.briretia.core.R
import com.briretia.core.analytics.AnalyticsTracker
import com.briretia.core.utils.ResourceUtils
import proto.ActionOuterClass.Action

/** The app's two-button confirmation dialog. */
class CommonPopup private constructor(private val builder: Builder) {
    class Builder(private val activity: Activity) {
        internal var title: String? = null
        internal var content: String? = null
        internal var positiveText: String? = null
        internal var negativeText: String? = null
        internal var positiveAction: () -> Unit = {}
        internal var negativeAction: () -> Unit = {}
        internal var cancelable = true
        internal var cancelOnTouchOutside = true
        internal var showClose = false
        internal var popupName: String? = null

        fun setTitle(title: String) = apply { this.title = title }
        fun setContent(content: String) = apply { this.content = content }
        fun setPositiveText(text: String) = apply { positiveText = text }
        fun setNegativeText(text: String) = apply { negativeText = text }
        fun setPositiveAction(action: () -> Unit) = apply { positiveAction = action }
        fun setNegativeAction(action: () -> Unit) = apply { negativeAction = action }
        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }
        fun setCancelOnTouchOutside(cancel: Boolean) = apply { cancelOnTouchOutside = cancel }
        fun setShowClose(show: Boolean) = apply { showClose = show }
        fun setPopupName(name: String) = apply { popupName = name }
        fun show(activity: Activity) = CommonPopup(this).show(activity)
    }

    fun show(activity: Activity): AlertDialog = AlertDialog.Builder(activity)
        .setTitle(builder.title)
        .setMessage(builder.content?.takeIf { it.isNotEmpty() })
        .setPositiveButton(builder.positiveText) { _, _ -> builder.positiveAction() }
        .setNegativeButton(builder.negativeText) { _, _ -> builder.negativeAction() }
        .setCancelable(builder.cancelable)
        .apply { if (builder.showClose) setNeutralButton(ResourceUtils.getString(R.string.popup_close)) { d, _ -> d.dismiss() } }
        .create()
        .apply {
            setCanceledOnTouchOutside(builder.cancelable && builder.cancelOnTouchOutside)
            show()
            builder.popupName?.let { AnalyticsTracker.logAction(Action.ATOME_APP_DEBUG, extras = mapOf("rd_action" to "popup_show", "popupName" to it)) }
        }
}

/** A message the user confirms with "Got it" (not cancelable), with or without a title. */
fun Activity.showCommonPopup(content: String, onConfirm: () -> Unit) = showCommonPopup("", content, onConfirm)

fun Activity.showCommonPopup(title: String, content: String, onConfirm: () -> Unit) = CommonPopup.Builder(this)
    .setTitle(title).setContent(content).setPositiveText(ResourceUtils.getString(R.string.got_it))
    .setCancelable(false).setPositiveAction(onConfirm).show(this)
