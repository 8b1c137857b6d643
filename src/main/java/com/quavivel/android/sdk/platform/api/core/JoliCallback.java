/*
 * Single-method callback that takes a non-null JoliResult; it can be written as a lambda.
 */
package com.quavivel.android.sdk.platform.api.core;

import androidx.annotation.NonNull;

@FunctionalInterface
public interface JoliCallback<T> {

    void onResult(@NonNull JoliResult<T> result);

}
