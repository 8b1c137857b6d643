package com.quavivel.android.sdk.platform.api;

import androidx.annotation.NonNull;

/**
 * cancel stops the request tied to this client session id.
 */
public interface IQuavivelCall {

    /**
     * 获取客户端会话 ID（Client Session ID）。
     *
     * @return 当前请求会话的客户端会话 ID（Client Session ID）。
     */

    @NonNull
    String getClientSessionId();

    /**
     * 取消当前请求
     */
    void cancel();
}
