package com.briretia.commonbiz.cache

import android.content.Context
import com.blankj.utilcode.util.Utils

typealias CacheStore = CommonCache

/** The app's shared cache of small values (kept in its own preferences file), dropped whole at logout. */
class CommonCache private constructor() {
    private val prefs get() = Utils.getApp().getSharedPreferences("common_cache", Context.MODE_PRIVATE)

    fun save(key: String, value: Long) {
        prefs.edit().putLong(key, value).apply()
    }

    fun clear() {
        prefs.edit().clear().commit()
    }

    companion object {
        private val instance = CommonCache()

        @JvmStatic
        fun getInstance(): CommonCache = instance
    }
}
