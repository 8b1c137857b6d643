package com.briretia.core.bridge.bean

import java.io.Serializable

/**
 * An ID document type the app takes photos of: its code, the name shown, and for the front and back sides (first,
 * second) the placeholder drawable name and the label shown; [hasBack] when a back photo is asked for too.
 */
data class IDType(
    val type: String,
    var displayName: String,
    var hasBack: Boolean = false,
    val placeholderDrawable: Pair<String?, String?>? = null,
    val photoLabel: Pair<String?, String?>? = null,
) : Serializable
