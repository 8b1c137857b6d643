/*
 * Builds a LinkAccountManager from the SavedStateHandle through EmbeddedFormModule. The component
 * wraps this factory in DoubleCheck, so one manager is shared by the Link confirmation handler and
 * every LinkSubcomponentImpl account holder.
 */
package com.stripe.android.paymentelement.embedded.form;

import androidx.lifecycle.SavedStateHandle;

import com.stripe.android.link.account.LinkAccountManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class LinkAccountManager_Factory implements Factory<LinkAccountManager> {
  private final Provider<SavedStateHandle> savedStateProvider;

  public LinkAccountManager_Factory(Provider<SavedStateHandle> savedStateProvider) {
    this.savedStateProvider = savedStateProvider;
  }

  public static LinkAccountManager_Factory create(Provider<SavedStateHandle> savedStateProvider) {
    return new LinkAccountManager_Factory(savedStateProvider);
  }

  public static LinkAccountManager provideLinkAccountManager(SavedStateHandle savedState) {
    // A null result from the module raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(EmbeddedFormModule.INSTANCE.provideLinkAccountManager(savedState));
  }

  @Override
  public LinkAccountManager get() {
    // Reads the handle from its provider on each call, so caching is up to the wrapping provider.
    return provideLinkAccountManager(savedStateProvider.get());
  }
}
