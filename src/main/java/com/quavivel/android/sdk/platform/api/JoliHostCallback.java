/*
 * Callback with one method, through which a host operation hands back its typed JoliHostResult.
 */
package com.quavivel.android.sdk.platform.api;

import androidx.annotation.NonNull;

@FunctionalInterface
public interface JoliHostCallback<T> {
    /**
     * 宿主回调
     * @param result 操作结果
     */
    public void onResult(@NonNull JoliHostResult<T> result);
}
