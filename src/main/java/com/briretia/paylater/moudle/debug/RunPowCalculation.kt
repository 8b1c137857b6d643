/*
 * Wraps one PoW calculation in a Result.
 */
package com.briretia.paylater.moudle.debug

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import timber.log.Timber

internal suspend fun CoroutineScope.runPowCalculation(
    level: Int,
    source: String,
): Result<Unit> {
    return try {
        val powNonce = Ref.ObjectRef<Long?>()
        // Suspends until the calculation finishes.
        coroutineScope {
            powCalculation(level, powNonce, source)
        }
        Result.success(Unit)
    } catch (e: Throwable) {
        Timber.e(e)
        Result.failure(e)
    }
}
