/*
 * Contract for setting, reading and clearing a zero-argument Kotlin callback.
 */
package com.stripe.android.paymentelement.embedded.form;

import kotlin.jvm.functions.Function0;

public interface FormCallbackStore {
  void setCallback(Function0 callback);

  Function0 getCallback();

  void clear();
}
