package com.briretia.core.utils

import android.os.Build
import java.security.MessageDigest

/**
 * Proof of work: the smallest nonce for which SHA-256 of the input followed by the nonce (decimal) starts with
 * [level] zero bits; -1 when the level is out of range (0..256).
 */
fun calculatePow(input: String, level: Int): Long {
    if (level < 0 || level > 256) return -1
    val digest = MessageDigest.getInstance("SHA-256")
    val prefix = input.toByteArray()
    var nonce = 0L
    while (true) {
        digest.update(prefix)
        if (leadingZeroBits(digest.digest(nonce.toString().toByteArray())) >= level) return nonce
        nonce++
    }
}

private fun leadingZeroBits(hash: ByteArray): Int {
    var bits = 0
    for (b in hash) {
        val v = b.toInt() and 0xff
        if (v == 0) {
            bits += 8
            continue
        }
        return bits + Integer.numberOfLeadingZeros(v) - 24
    }
    return bits
}

/** The device facts logged with PoW timings. */
object RecommendManager {
    fun deviceBrand(): String = Build.BRAND

    fun deviceModel(): String = Build.MODEL
}
