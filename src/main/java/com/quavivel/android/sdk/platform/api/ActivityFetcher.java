/*
 * Single-method interface that returns a non-null Activity when asked.
 */
package com.quavivel.android.sdk.platform.api;

import android.app.Activity;

import androidx.annotation.NonNull;

public interface ActivityFetcher {
    @NonNull
    Activity getActivity();
}
