/*
 * Provides the ServiceContract held by ModuleProviders, with checkNotNullFromProvides throwing if
 * that source returns null.
 */
package injection2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import service.ServiceContract;

public abstract class ServiceModule implements Factory {
    public static ServiceContract provideService() {
        return (ServiceContract) Preconditions.checkNotNullFromProvides(ModuleProviders.INSTANCE.service());
    }
}
