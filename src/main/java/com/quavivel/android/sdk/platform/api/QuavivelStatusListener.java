/*
 * Reports status changes. The one-argument default passes null as mpId to the two-argument method,
 * so implementations must accept a null mpId.
 */
package com.quavivel.android.sdk.platform.api;

import androidx.annotation.NonNull;

/**
 * Game APP 自己实现的 listener
 */

public interface QuavivelStatusListener {

    void onStatusChanged(@NonNull Status status, String mpId);

    default void onStatusChanged(@NonNull Status status) {
        onStatusChanged(status, null);
    }

}
