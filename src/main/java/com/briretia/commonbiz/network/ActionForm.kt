package com.briretia.commonbiz.network

import java.io.Serializable

/** What the server asks a payment channel to do next: the channel, the action and the action's data. */
data class ActionForm(
    val channel: String? = null,
    val action: String? = null,
    val redirectInfo: RedirectInfo? = null,
    val exchangeData: Map<String, String>? = null,
    var additionalInfo: AdditionalInfo? = null
) : Serializable

data class RedirectInfo(val redirectUrl: String? = null) : Serializable
