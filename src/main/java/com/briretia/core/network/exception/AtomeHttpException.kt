package com.briretia.core.network.exception

import java.io.IOException

/** A host API call that failed with an error reply: the reply's code, message and extra data. */
class AtomeHttpException(val httpCode: Int, val meta: Meta) : IOException("$httpCode ${meta.code}: ${meta.msg}") {
    data class Meta(val code: String, val msg: String?, val extra: Any?)
}
