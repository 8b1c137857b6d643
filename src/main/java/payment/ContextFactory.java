/*
 * Supplies a Context from the PaymentModule and resolves the Application lazily. Each get() pulls
 * the Application from the wrapped provider, hands it to the module's context method and passes
 * the result through Preconditions.e before returning it. The static create and provideContext
 * entry points let the component wiring build and use it without calling the constructor directly.
 */
package payment;

import android.app.Application;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ContextFactory implements Factory {
    private final PaymentModule module;

    private final Provider applicationProvider;

    public ContextFactory(PaymentModule module, Provider applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    public static Context provideContext(PaymentModule instance, Application application) {
        return Preconditions.e(instance.context(application));
    }

    public static ContextFactory create(PaymentModule module, Provider applicationProvider) {
        return new ContextFactory(module, applicationProvider);
    }

    @Override
    public Context get() {
        return provideContext(module, (Application)applicationProvider.get());
    }
}
