package com.briretia.commonbiz.user

import java.io.Serializable

/** An uploaded ID photo: where it is kept on the host API and its URL. */
data class IcPhoto(val path: String? = null, val url: String? = null) : Serializable
