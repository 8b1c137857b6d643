package com.briretia.paylater.moudle.debug

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

internal suspend fun CoroutineScope.runPowCalculation(
    level: Int,
    source: String,
): Result<Unit> {
    return try {
        val powNonce = Ref.ObjectRef<Long?>()
        // Joining suspends until the calculation finishes.
        launch {
            powCalculation(level, powNonce, source)
        }.join()
        Result.success(Unit)
    } catch (e: Throwable) {
        Timber.e(e)
        Result.failure(e)
    }
}
