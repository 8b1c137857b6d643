package com.briretia.payment.channel.base

import java.io.Serializable
import java.net.URLEncoder

/** The page a channel opens: its URL, the HTTP method and, for a POST, the form parameters. */
data class WebConfig(
    val redirectUrl: String?,
    val methodType: String?,
    val params: Map<String, String>? = null
) : Serializable {
    /** The POST body, form-encoded. */
    fun generateData(): String? = params?.entries?.joinToString("&") {
        URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
    }
}
