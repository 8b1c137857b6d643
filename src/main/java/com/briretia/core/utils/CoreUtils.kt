package com.briretia.core.utils

import com.blankj.utilcode.util.Utils
import com.briretia.core.network.NetworkClientHolder

/** The core's clean-up helpers. */
object CoreUtils {
    /** Empties the app's cache folder (the HTTP caches among it). */
    @JvmStatic
    fun clearCaches() {
        Utils.getApp().cacheDir.listFiles()?.forEach { it.deleteRecursively() }
    }

    /** Ends the backend session on this device: its cookies are forgotten. */
    @JvmStatic
    fun clearSession() {
        NetworkClientHolder.getInstance().clear()
    }
}
