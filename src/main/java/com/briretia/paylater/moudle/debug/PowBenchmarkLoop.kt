/*
 * Benchmarks calculatePow on 641-character sources from DebugActivity, with 100 runs at each level
 * from 15 to 20. It logs every run, then a total and the slowest run for each level.
 */
package com.briretia.paylater.moudle.debug

import android.util.Log
import com.briretia.core.utils.calculatePow
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

internal suspend fun powBenchmarkLoop(
    activity: DebugActivity,
    maxTimeCost: Ref.LongRef,
    maxTimeCostSource: Ref.ObjectRef<String>,
) {
    for (i in 15..20) {
        Log.d("PowBench", "===========================================================================")
        val start = System.currentTimeMillis()
        for (j in 0..99) {
            val source = activity.createPowSource(length = 641)
            val nonce = Ref.LongRef().apply { element = -1 }
            val time = System.currentTimeMillis()
            nonce.element = calculatePow(input = source, level = i)
            val timeCost = System.currentTimeMillis() - time
            // The slowest run and its source are kept in the shared references so the per-level
            // summary can report them.
            if (timeCost > maxTimeCost.element) {
                maxTimeCost.element = timeCost
                maxTimeCostSource.element = source
            }
            Log.d(
                "PowBench",
                "PoW level:${i} nonce: ${nonce.element} timeCost:${timeCost} Source: $source"
            )
        }
        val totalTimeCost = System.currentTimeMillis() - start
        // Nps is runs per second, since 100 runs times 1000 ms gives 100000. For example, 100 runs
        // in 2000 ms log 50.0.
        Log.d(
            "PowBench",
            "Total time cost: $totalTimeCost Nps:${100000f / totalTimeCost}"
        )
        Log.d(
            "PowBench",
            "Max time cost: ${maxTimeCost.element} Source: \"${maxTimeCostSource.element}\""
        )
        // Clearing the maximum makes each level report its own slowest run.
        maxTimeCost.element = 0
        maxTimeCostSource.element = ""
        // The 300000 ms pause also runs after the last level, so the loop ends about five minutes
        // after level 20.
        delay(5 * 60 * 1000)
    }
}
