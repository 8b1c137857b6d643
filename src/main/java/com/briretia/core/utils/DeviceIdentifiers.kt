package com.briretia.core.utils

import android.content.Context
import com.blankj.utilcode.util.Utils

/** The device's identifiers sent with analytics: the advertising id (as the ad service saved it; none without one) and the install's id. */
object DeviceIdentifiers {
    @JvmStatic
    fun getAdid(): String = Utils.getApp().getSharedPreferences("core_device", Context.MODE_PRIVATE).getString("adid", null) ?: ""

    @JvmStatic
    fun getUuid(): String = DeviceIdProvider.instance.id()
}
