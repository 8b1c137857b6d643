/*
 * Turns an EmbeddedFormInteractorFactory into a DefaultVerticalModeFormInteractor through
 * EmbeddedFormModule.provideInteractor. The component passes an unscoped interactor-factory
 * provider but wraps this factory in DoubleCheck, so the interactor factory is resolved only when
 * the first interactor is built.
 */
package com.stripe.android.paymentelement.embedded.form;

import com.stripe.android.paymentsheet.verticalmode.DefaultVerticalModeFormInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class VerticalModeFormInteractor_Factory implements Factory<DefaultVerticalModeFormInteractor> {
  private final Provider<EmbeddedFormInteractorFactory> interactorFactoryProvider;

  public VerticalModeFormInteractor_Factory(
      Provider<EmbeddedFormInteractorFactory> interactorFactoryProvider) {
    this.interactorFactoryProvider = interactorFactoryProvider;
  }

  public static VerticalModeFormInteractor_Factory create(
      Provider<EmbeddedFormInteractorFactory> interactorFactoryProvider) {
    return new VerticalModeFormInteractor_Factory(interactorFactoryProvider);
  }

  public static DefaultVerticalModeFormInteractor provideInteractor(
      EmbeddedFormInteractorFactory interactorFactory) {
    // A null interactor from the module raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(EmbeddedFormModule.INSTANCE.provideInteractor(interactorFactory));
  }

  @Override
  public DefaultVerticalModeFormInteractor get() {
    // Each call pulls the interactor factory again and builds a new interactor; the DoubleCheck
    // wrapper is what limits this to one.
    return provideInteractor(interactorFactoryProvider.get());
  }
}
