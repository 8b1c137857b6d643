package com.quavivel.android.sdk.platform.api;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * 主应用自定义方法调用接口
 */
public interface HostMethodService {
    /**
     * 调用主应用同步自定义方法
     *
     * @param methodName 方法名
     * @param jsonParam  方法参数
     * @return 主应用方法执行结果的 JSONObject
     */
    @NonNull
    JSONObject invokeSync(String methodName, JSONObject jsonParam);

    /**
     * 调用主应用异步自定义方法
     *
     * @param methodName     方法名
     * @param jsonParam      方法参数
     * @param methodCallback 主应用方法执行结果回调
     */
    void invokeAsync(String methodName, JSONObject jsonParam, @NonNull HostMethodCallback methodCallback);


    /**
     * invokeSync must return a non-null JSONObject. Async results come back here as a code, a
     * message and JSON data.
     */
    interface HostMethodCallback {
        /**
         * @param code    主应用方法执行结果
         * @param message 主应用方法执行结果描述
         * @param data    主应用方法执行结果 JSONObject
         */
        void onResult(String code, String message, JSONObject data);
    }

}
