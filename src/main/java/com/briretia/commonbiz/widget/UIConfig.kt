package com.briretia.commonbiz.widget

/**
 * Texts of a permission flow's dialogs: the allow (disclosure) dialog, the go-to-settings dialog, and the toast shown
 * when the user declines ([afterNegative], none if null). A [specialPopup] is one the user must answer with a button.
 */
data class UIConfig(
    val title: String = "",
    val content: String = "",
    val positiveText: String = "",
    val negativeText: String = "",
    val settingContent: String = "",
    val settingText: String = "",
    val afterNegative: String? = null,
    val specialPopup: Boolean = false,
)
