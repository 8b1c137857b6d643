/*
 * Builds a lookup table that turns each ExecutorServiceType constant's ordinal into a case number
 * from 1 to 3, so a switch can branch on plain ints; any ordinal not listed here stays 0.
 */
package app.executor;

import com.moengage.core.internal.executor.ExecutorServiceType;

public abstract class ExecutorTypeMap {
    /** Maps each {@link ExecutorServiceType} ordinal to its switch case index. */
    public static final int[] $SwitchMap$com$moengage$core$internal$executor$ExecutorServiceType;

    static {
        // The array is sized from values().length, so the ordinal of every constant is a valid
        // index.
        int[] mapping = new int[ExecutorServiceType.values().length];
        mapping[ExecutorServiceType.UNRESTRICTED_POOL_SIZE.ordinal()] = 1;
        mapping[ExecutorServiceType.RESTRICTED_POOL_SIZE.ordinal()] = 2;
        mapping[ExecutorServiceType.SCHEDULED_POOL.ordinal()] = 3;
        $SwitchMap$com$moengage$core$internal$executor$ExecutorServiceType = mapping;
    }
}
