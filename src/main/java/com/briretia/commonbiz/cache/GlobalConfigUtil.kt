package com.briretia.commonbiz.cache

/** The app's global UI configuration, one per app; screens and web pages are given it. */
class GlobalConfigUtil {
    /** The title bars' look from the app's remote config; the tree holds no remote config, so there is none. */
    fun getToolbarConfig(): ToolbarConfig? = null

    fun getStatusBarHeight(): Int = com.blankj.utilcode.util.BarUtils.getStatusBarHeight()
}

/** A title bar's look: its background colour (#RRGGBB or #AARRGGBB). */
data class ToolbarConfig(val backgroundColor: String? = null)
