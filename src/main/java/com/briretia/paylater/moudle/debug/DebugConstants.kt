package com.briretia.paylater.moudle.debug

/** Debug-build overrides; the debug screen that sets them is not in this tree, so none is set. */
object DebugConstants {
    var eddaUrl: String? = null

    fun isEddaUrlOverridden() = eddaUrl != null

    fun eddaRedirectUrl() = eddaUrl ?: ""
}
