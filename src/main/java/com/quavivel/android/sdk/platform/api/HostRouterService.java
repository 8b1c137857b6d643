package com.quavivel.android.sdk.platform.api;

import androidx.annotation.NonNull;

/**
 * 主应用路由接口
 */
public interface HostRouterService {
    /**
     * 调用主应用路由
     *
     * @param routerPath  路由地址(url)
     * @param queryString query 参数
     */
    boolean open(@NonNull String routerPath, @NonNull String queryString);
}
