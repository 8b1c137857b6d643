/*
 * Writes four dependencies straight into a FormActivity's fields;
 * ActivitySubcomponentImpl.injectMembers calls these static setters. No null checks are done, so
 * whatever value is passed is stored as-is.
 */
package com.stripe.android.paymentelement.embedded.form;

import com.stripe.android.paymentsheet.analytics.EventReporter;
import com.stripe.android.paymentsheet.verticalmode.DefaultVerticalModeFormInteractor;

import injection.MemberInjector;

public abstract class FormActivity_MembersInjector implements MemberInjector {
  /**
   * The parameter is assigned directly, so the field must be reachable from this package.
   */
  public static void injectFormViewModel(FormActivity instance, FormViewModel formViewModel) {
    instance.formViewModel = formViewModel;
  }

  public static void injectEventReporter(FormActivity instance, EventReporter eventReporter) {
    instance.eventReporter = eventReporter;
  }

  public static void injectViewModelFactory(FormActivity instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectInteractor(FormActivity instance,
      DefaultVerticalModeFormInteractor interactor) {
    instance.interactor = interactor;
  }
}
