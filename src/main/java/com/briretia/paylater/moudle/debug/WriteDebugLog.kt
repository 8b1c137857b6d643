/*
 * Writes a start entry on Main, the source entry on IO and an end entry on Main, in that order.
 */
package com.briretia.paylater.moudle.debug

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun writeDebugLog(
    level: Int,
    source: String
) {
    withContext(Dispatchers.Main) {
        writeStartLog()
    }

    // withContext suspends until the block finishes, so the end entry always follows this one.
    withContext(Dispatchers.IO) {
        writeSourceLog(level, source)
    }

    withContext(Dispatchers.Main) {
        writeEndLog()
    }
}
