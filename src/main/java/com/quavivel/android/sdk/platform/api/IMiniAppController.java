package com.quavivel.android.sdk.platform.api;

/**
 * The only entry point here is openMiniApp, which takes a MiniAppConfig.
 */
public interface IMiniAppController {
    /**
     * 启动小游戏
     *
     * @param mpConfig 游戏配置
     */
    void openMiniApp(MiniAppConfig mpConfig);
}
