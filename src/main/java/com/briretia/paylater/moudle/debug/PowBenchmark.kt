/*
 * Moves the benchmark loop onto Dispatchers.Default. The caller suspends until every level has
 * run, with both reference holders updated in place.
 */
package com.briretia.paylater.moudle.debug

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun runPowBenchmark(
    activity: DebugActivity,
    maxTimeCost: Ref.LongRef,
    maxTimeCostSource: Ref.ObjectRef<String>,
) = withContext(Dispatchers.Default) {
    powBenchmarkLoop(
        activity,
        maxTimeCost,
        maxTimeCostSource,
    )
}
