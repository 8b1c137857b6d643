/*
 * Supplies the CoroutineContext from ModuleProviders for injection; checkNotNullFromProvides makes
 * a null return fail at provision instead of propagating.
 */
package injection2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlin.coroutines.CoroutineContext;

public abstract class CoroutineContextModule implements Factory {
    public static CoroutineContext provideCoroutineContext() {
        return (CoroutineContext) Preconditions.checkNotNullFromProvides(ModuleProviders.INSTANCE.coroutineContext());
    }
}
