/*
 * Login entry point supplied by the host. requestLogin reports through LoginResultCallback with a
 * non-null code and message; the result is not marked non-null.
 */
package com.quavivel.android.sdk.platform.api;

import android.content.Context;

import androidx.annotation.NonNull;

public interface LoginService {
    interface LoginResultCallback {
        void onResult(@NonNull String code, @NonNull String message, HostLoginResult result);
    }
    /**
     * 请求登录
     * @param callback 结果回调
     */
    void requestLogin(@NonNull Context context, @NonNull LoginResultCallback callback);

}
