/*
 * Receives a MetaStatusInfo result through a single callback method.
 */
package com.quavivel.android.sdk.platform.api;

public interface CheckMetaCallback {
    void onCheckMetaResult(MetaStatusInfo statusInfo);
}
