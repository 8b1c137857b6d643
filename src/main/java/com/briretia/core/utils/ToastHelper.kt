package com.briretia.core.utils

import android.widget.Toast
import com.blankj.utilcode.util.Utils

enum class ToastType { SUC, FAIL }

/** Short toasts of a result, success or failure, on the application context. */
object ToastHelper {
    @JvmStatic
    fun showToast(message: String, type: ToastType = ToastType.SUC) {
        if (message.isEmpty()) return
        Toast.makeText(Utils.getApp(), message, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun show(message: String, type: ToastType = ToastType.SUC) = showToast(message, type)
}
