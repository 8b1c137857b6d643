/*
 * Supplies the form's CoroutineScope from EmbeddedFormModule through one stateless factory
 * instance.
 */
package com.stripe.android.paymentelement.embedded.form;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public final class CoroutineScope_Factory implements Factory<CoroutineScope> {
  @Override
  public CoroutineScope get() {
    return provideCoroutineScope();
  }

  /**
   * Returns the one shared factory held by InstanceHolder, which the JVM creates lazily on first
   * access.
   */
  public static CoroutineScope_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * A null scope from the module raises a NullPointerException here.
   */
  public static CoroutineScope provideCoroutineScope() {
    return Preconditions.checkNotNullFromProvides(EmbeddedFormModule.INSTANCE.provideCoroutineScope());
  }

  private static abstract class InstanceHolder {
    static final CoroutineScope_Factory INSTANCE = new CoroutineScope_Factory();
  }
}
