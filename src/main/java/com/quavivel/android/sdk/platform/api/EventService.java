/*
 * Receives each non-null JoliEvent through a single callback method.
 */
package com.quavivel.android.sdk.platform.api;

import androidx.annotation.NonNull;

public interface EventService {
    void onEvent(@NonNull JoliEvent event);
}
