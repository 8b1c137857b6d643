package com.quavivel.android.sdk.platform.api;

import androidx.annotation.NonNull;

/**
 * 掌控 SDK 短剧相关的View
 */
public interface IQuavivelView {

    /**
     * 检查是否可以退出，以及处理需要前置行为逻辑等处理
     *
     * @param callback 结果回调
     */
    void checkCanExit(@NonNull CheckInterruptCallback callback);

    /**
     * 不建议调用这个方法
     * 页面可见
     */
    default void onResume() {
        // Forwards an empty session id. Prefer the overload that passes the real id.
        this.onResume("");
    }

    /**
     * 不建议调用这个方法
     * 页面不可见
     */
    default void onPause() {
        // Same as the no-argument onResume: it passes an empty session id.
        this.onPause("");
    }
    /**
     * 页面可见
     */
    void onResume(@NonNull String sessionId);

    /**
     * 页面不可见
     */
    void onPause(@NonNull String sessionId);

    /**
     * 销毁内容
     */
    void destroy();


    /**
     * 加载内容
     *
     * @param config   加载内容的配置
     * @param listener 监听事件，调用过程中加载事件会在这里返回
     */
    @NonNull
    IQuavivelViewLoadCall load(@NonNull QuavivelConfig config, @NonNull QuavivelStatusListener listener);

    interface CheckInterruptCallback {
        /**
         * True means exit may go ahead.
         */
        void onResult(boolean canEdit);
    }

}
