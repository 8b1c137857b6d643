package com.briretia.core.service

import android.content.Context
import com.blankj.utilcode.util.Utils

/** What the app component hands the core's network code (Hilt entry point, looked up with EntryPoints.get on the app). */
interface ServiceEntryPoint {
    fun getConfig(): ServiceConfig
}

/**
 * The backend address a build may be pointed at instead of the default one, kept in the core's settings
 * ("custom_base_url"); [sync] reads it again.
 */
class ServiceConfig {
    @Volatile
    private var customBaseUrl: String? = null

    fun sync() {
        customBaseUrl = Utils.getApp().getSharedPreferences("core_settings", Context.MODE_PRIVATE).getString("custom_base_url", null)
    }

    fun getCustomBaseUrl(): String? = customBaseUrl
}
