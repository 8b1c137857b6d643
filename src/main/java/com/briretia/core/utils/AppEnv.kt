package com.briretia.core.utils

import android.content.pm.ApplicationInfo
import com.blankj.utilcode.util.Utils

typealias EnvUtils = AppEnv

/**
 * The host's environment: a debuggable build talks to the test backend, a release build to production. The hosts
 * are names under `.example`.
 */
object AppEnv {
    @JvmStatic
    fun isDebug(): Boolean = (Utils.getApp().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    @JvmStatic
    fun isTestEnv(): Boolean = isDebug()

    /** The host API's base URL. */
    @JvmStatic
    fun baseUrl(): String = if (isTestEnv()) "https://app.test.example" else "https://app.example"

    /** The host's web pages (help, policies, verification pages). */
    @JvmStatic
    fun webHost(): String = if (isTestEnv()) "web.test.example" else "web.example"
}
