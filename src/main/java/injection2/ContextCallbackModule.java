/*
 * Dagger provider that asks ModuleProviders for a Function0 callback built from the given Context;
 * checkNotNullFromProvides throws if that callback is null.
 */
package injection2;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlin.jvm.functions.Function0;

public abstract class ContextCallbackModule implements Factory {
    public static Function0 provideContextCallback(Context context) {
        return (Function0) Preconditions.checkNotNullFromProvides(ModuleProviders.INSTANCE.contextCallback(context));
    }
}
