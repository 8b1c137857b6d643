/*
 * Supplies the payment configuration by chaining off the context provider. Each get() asks
 * contextProvider for a Context, which in the component wiring means rebuilding it from the
 * Application. It then calls the module's paymentConfiguration and passes the result through
 * Preconditions.e. Nothing is cached here, so every call repeats the whole chain.
 */
package payment;

import android.content.Context;

import com.stripe.android.PaymentConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PaymentConfigurationFactory implements Factory {
    private final PaymentModule module;

    private final Provider contextProvider;

    public PaymentConfigurationFactory(PaymentModule module, Provider contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static PaymentConfiguration providePaymentConfiguration(PaymentModule instance, Context context) {
        return Preconditions.e(instance.paymentConfiguration(context));
    }

    public static PaymentConfigurationFactory create(PaymentModule module, Provider contextProvider) {
        return new PaymentConfigurationFactory(module, contextProvider);
    }

    @Override
    public PaymentConfiguration get() {
        return providePaymentConfiguration(module, (Context)contextProvider.get());
    }
}
