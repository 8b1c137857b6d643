package com.briretia.core.utils

import android.content.Context
import com.blankj.utilcode.util.Utils
import java.util.UUID

/** The install's device id: made once, kept in the app's preferences. */
class DeviceIdProvider private constructor() {
    @Synchronized
    fun id(): String {
        val prefs = Utils.getApp().getSharedPreferences("core_device", Context.MODE_PRIVATE)
        return prefs.getString(KEY, null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString(KEY, it).apply()
        }
    }

    companion object {
        private const val KEY = "device_id"

        @JvmStatic
        val instance = DeviceIdProvider()
    }
}
