package com.briretia.core.view

import android.app.Activity
import android.app.AlertDialog

/** Shows the common popup with [title] and [content]; its confirm button runs [confirmCallback]. */
fun showCommonPopup(
    activity: Activity,
    title: String,
    content: String,
    cancelable: Boolean = true,
    cancelOnTouchOutside: Boolean = true,
    confirmCallback: () -> Unit = {}
): AlertDialog = CommonPopup.Builder(activity)
    .setTitle(title)
    .setContent(content)
    .setPositiveText(activity.getString(android.R.string.ok))
    .setPositiveAction(confirmCallback)
    .setCancelable(cancelable)
    .setCancelOnTouchOutside(cancelOnTouchOutside)
    .show(activity)
