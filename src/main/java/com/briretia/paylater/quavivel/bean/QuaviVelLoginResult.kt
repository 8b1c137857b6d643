package com.briretia.paylater.quavivel.bean

/**
 * Result of the host's authorization for the SDK: "SUCCESS" with the authorization code and the
 * returned state, or an error code with its message.
 */
data class QuaviVelLoginResult(
    val code: String,
    val message: String?,
    val authCode: String? = null,
    val state: String? = null,
)
