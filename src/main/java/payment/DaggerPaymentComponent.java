/*
 * Wires the payment dependency graph by hand. builder() returns a Builder that must receive an
 * Application before build(), which creates the root component with a fresh PaymentModule and
 * links the application, context and payment-configuration providers in that order. The root's
 * injector provider hands out subcomponent builders. Each subcomponent needs a lifecycle owner and
 * a view-model factory, and creates a bank-account form view model from them plus the root's
 * application and configuration provider.
 */
package payment;

import android.app.Application;

import androidx.lifecycle.M_2;

import com.stripe.android.paymentsheet.paymentdatacollection.ach.USBankAccountFormViewModel;

import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import inject.Provider2;

public abstract class DaggerPaymentComponent {
    public static PaymentComponent.Builder builder() {
        return new Builder();
    }

    private static final class AppComponent implements PaymentComponent {
        private Provider usBankAccountBuilderProvider;

        private Provider paymentConfigurationProvider;

        private Provider contextProvider;

        private Provider applicationProvider;

        private final AppComponent self = this;

        private final Application application;

        static Application getApplication(AppComponent appComponent) {
            return appComponent.application;
        }

        static Provider getPaymentConfigurationProvider(AppComponent appComponent) {
            return appComponent.paymentConfigurationProvider;
        }

        static AppComponent getSelf(AppComponent appComponent) {
            return appComponent.self;
        }

        /**
         * Each get() on the returned provider makes a new subcomponent builder bound to this root,
         * so every subcomponent shares the root's application and configuration provider.
         */
        @Override
        public Provider2 getInjector() {
            return usBankAccountBuilderProvider;
        }

        private void initialize(final PaymentModule paymentModuleParam, final Application applicationParam) {
            usBankAccountBuilderProvider = new Provider() {
                @Override
                public UsBankAccountViewModelComponentInterface.Builder get() {
                    return new UsBankAccountViewModelComponentBuilder(AppComponent.getSelf(AppComponent.this));
                }
            };
            // The nested assignments fix the order: applicationProvider must exist before the
            // context factory wraps it, and contextProvider before the configuration factory wraps
            // that. Neither factory caches, so each configuration request re-derives the Context
            // from the Application.
            paymentConfigurationProvider = PaymentConfigurationFactory.create(paymentModuleParam, contextProvider = ContextFactory.create(paymentModuleParam, applicationProvider = InstanceFactory.a(applicationParam)));
        }

        private AppComponent(PaymentModule paymentModuleParam, Application applicationParam) {
            this.application = applicationParam;
            // application is set before initialize runs; the anonymous provider reads the root
            // only when its get() is called.
            initialize(paymentModuleParam, applicationParam);
        }
    }

    private static final class UsBankAccountViewModelComponent implements UsBankAccountViewModelComponentInterface {
        private final USBankAccountFormViewModel.a_2 viewModelFactory;

        private final M_2 lifecycleOwner;

        private final AppComponent appComponent;

        private final UsBankAccountViewModelComponent self = this;

        @Override
        public USBankAccountFormViewModel getViewModel() {
            // Builds a new view model on every call and passes the configuration provider itself,
            // not a resolved configuration.
            return new USBankAccountFormViewModel(viewModelFactory, AppComponent.getApplication(appComponent), AppComponent.getPaymentConfigurationProvider(appComponent), lifecycleOwner);
        }

        private UsBankAccountViewModelComponent(AppComponent appComponentParam, M_2 lifecycleOwnerParam, USBankAccountFormViewModel.a_2 viewModelFactoryParam) {
            this.appComponent = appComponentParam;
            this.viewModelFactory = viewModelFactoryParam;
            this.lifecycleOwner = lifecycleOwnerParam;
        }
    }

    private static final class Builder implements PaymentComponent.Builder {
        private Application application;

        @Override
        public Builder setApplication(Application application) {
            // build() rejects a missing Application through checkBuilderRequirement, so
            // setApplication must be called first.
            this.application = Preconditions.b(application);
            return this;
        }

        @Override
        public PaymentComponent build() {
            Preconditions.checkBuilderRequirement(application, Application.class);
            // Each build() creates a new PaymentModule and a separate graph, so two built
            // components share no providers.
            return new AppComponent(new PaymentModule(), application);
        }
    }

    private static final class UsBankAccountViewModelComponentBuilder implements UsBankAccountViewModelComponentInterface.Builder {
        private USBankAccountFormViewModel.a_2 viewModelFactory;

        private M_2 lifecycleOwner;

        private final AppComponent appComponent;

        private UsBankAccountViewModelComponentBuilder(AppComponent appComponentParam) {
            this.appComponent = appComponentParam;
        }

        @Override
        public UsBankAccountViewModelComponentBuilder setViewModelFactory(USBankAccountFormViewModel.a_2 viewModelFactory) {
            this.viewModelFactory = Preconditions.b(viewModelFactory);
            return this;
        }

        @Override
        public UsBankAccountViewModelComponentBuilder setLifecycleOwner(M_2 lifecycleOwner) {
            this.lifecycleOwner = Preconditions.b(lifecycleOwner);
            return this;
        }

        @Override
        public UsBankAccountViewModelComponentInterface build() {
            // Both setters must have been called; checkBuilderRequirement fails on whichever field
            // is still null, checking the lifecycle owner first.
            Preconditions.checkBuilderRequirement(lifecycleOwner, M_2.class);
            Preconditions.checkBuilderRequirement(viewModelFactory, USBankAccountFormViewModel.a_2.class);
            return new UsBankAccountViewModelComponent(appComponent, lifecycleOwner, viewModelFactory);
        }
    }
}
