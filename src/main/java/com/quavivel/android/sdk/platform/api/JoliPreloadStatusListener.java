/*
 * Receives preload status changes. The one-argument default forwards to the two-argument form with
 * a null mpId, so implementations must accept a null mpId.
 */
package com.quavivel.android.sdk.platform.api;

import androidx.annotation.NonNull;

/**
 * 预加载的状态返回
 */

public interface JoliPreloadStatusListener {

    void onPreloadStatusChanged(@NonNull PreloadStatus status, String mpId);

    default void onPreloadStatusChanged(@NonNull PreloadStatus status) {
        onPreloadStatusChanged(status, null);
    }

}
