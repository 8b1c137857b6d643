/*
 * Stateless factory that asks EmbeddedFormModule for a FormCallbackStore on each get(). The
 * component wraps it in DoubleCheck, which makes one store per component.
 */
package com.stripe.android.paymentelement.embedded.form;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FormCallbackStore_Factory implements Factory<FormCallbackStore> {
  @Override
  public FormCallbackStore get() {
    return provideCallbackStore();
  }

  public static FormCallbackStore_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * A null store from the module raises a NullPointerException here.
   */
  public static FormCallbackStore provideCallbackStore() {
    return Preconditions.checkNotNullFromProvides(EmbeddedFormModule.INSTANCE.provideCallbackStore());
  }

  private static abstract class InstanceHolder {
    static final FormCallbackStore_Factory INSTANCE = new FormCallbackStore_Factory();
  }
}
