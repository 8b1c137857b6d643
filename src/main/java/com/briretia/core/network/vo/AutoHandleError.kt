package com.briretia.core.network.vo

import com.briretia.core.R
import com.briretia.core.utils.ResourceUtils

/** Host API errors that every screen answers the same way (the login session is gone): told here; true when handled. */
fun autoHandleError(code: String?): Boolean = when (code) {
    "UNAUTHORIZED" -> {
        handleHttpError(null, code, ResourceUtils.getString(R.string.session_expired), null)
        true
    }
    else -> false
}
