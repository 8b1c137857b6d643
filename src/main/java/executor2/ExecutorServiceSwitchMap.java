/*
 * Builds a lookup table that maps each ExecutorServiceType ordinal to a case number from 1 to 3,
 * so code can branch on the table value.
 */
package executor2;

import com.moengage.core.internal.executor.ExecutorServiceType;

public abstract class ExecutorServiceSwitchMap {

    // Maps each ExecutorServiceType ordinal to its switch case number.
    public static final int[] $SwitchMap$com$moengage$core$internal$executor$ExecutorServiceType;

    static {
        // Sized by the enum's constant count; a constant not assigned below keeps the default 0.
        int[] map = new int[ExecutorServiceType.values().length];
        map[ExecutorServiceType.UNRESTRICTED_POOL_SIZE.ordinal()] = 1;
        map[ExecutorServiceType.RESTRICTED_POOL_SIZE.ordinal()] = 2;
        map[ExecutorServiceType.SCHEDULED_POOL.ordinal()] = 3;
        $SwitchMap$com$moengage$core$internal$executor$ExecutorServiceType = map;
    }

}
