/*
 * Supplies an Android Context for the embedded form graph by taking the Application from its
 * provider and handing it to EmbeddedFormModule.provideContext.
 */
package com.stripe.android.paymentelement.embedded.form;

import android.app.Application;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationContext_Factory implements Factory<Context> {
  private final Provider<Application> applicationProvider;

  public ApplicationContext_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  /**
   * Reads the Application again on every call and does not cache the result, so each call reaches
   * the module afresh.
   */
  @Override
  public Context get() {
    return provideContext(applicationProvider.get());
  }

  public static ApplicationContext_Factory create(Provider<Application> applicationProvider) {
    return new ApplicationContext_Factory(applicationProvider);
  }

  public static Context provideContext(Application application) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(EmbeddedFormModule.INSTANCE.provideContext(application));
  }
}
