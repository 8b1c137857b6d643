package com.quavivel.android.sdk.platform.api;

import androidx.annotation.NonNull;

/**
 * Returned by IQuavivelView.load. The session id is never null.
 */
public interface IQuavivelViewLoadCall {
    @NonNull
    String getClientSessionId();
}
