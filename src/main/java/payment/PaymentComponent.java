/*
 * Component contract: a builder that needs the Application, and an accessor for the injector
 * provider.
 */
package payment;

import android.app.Application;

import inject.Provider2;

public interface PaymentComponent {
    Provider2 getInjector();

    interface Builder {
        Builder setApplication(Application paramApplication);

        PaymentComponent build();
    }
}
