/*
 * Runs one calculatePow call at the given level. It stores the nonce in the shared reference and
 * logs the timing, processor count and device brand and model.
 */
package com.briretia.paylater.moudle.debug

import com.briretia.core.utils.RecommendManager
import com.briretia.core.utils.calculatePow
import kotlin.jvm.internal.Ref
import timber.log.Timber

internal suspend fun powCalculation(
    level: Int,
    powNonce: Ref.ObjectRef<Long?>,
    source: String,
) {
    val startTime = System.currentTimeMillis()
    val p = calculatePow(
        input = source,
        level = level
    )
    // Any result below zero is stored as null, so the log shows "null" for it.
    powNonce.element = if (p > -1) p else null
    // The timing begins just before calculatePow, so it covers only that call and this assignment.
    val timeCost = System.currentTimeMillis() - startTime
    val concurrencyLevel = Runtime.getRuntime().availableProcessors()
    val nonce = powNonce.element.toString()
    val manager = RecommendManager
    Timber.d("PoW level: ${level}, concurrencyLevel: $concurrencyLevel " +
            "powNonce: $nonce, timeCost: $timeCost device:" +
            "${manager.deviceBrand()} ${manager.deviceModel()}")
}
