/*
 * Callbacks the drama detail page uses to reach its host: exiting, the lifecycle owner, system-bar
 * padding and status-bar visibility.
 */
package com.quavivel.android.sdk.platform.api;

public interface IDramaDetailDepend {

    /**
     * 退出短剧
     */
    void exitDrama();


    /**
     * 获取生命周期owner
     */
    Object getLifecycleOwner();


    /**
     * 是否紧贴状态栏
     */
    default boolean adaptSystemBar() {
        // This is the interface's only default method; every other method here must be
        // implemented.
        return true;
    }


    /**
     * 获取顶部状态栏高度， 如果短剧View占满全屏，设置此值为0
     */
    int getContentTopPaddingHeight();

    /**
     * 获取底部状态栏高度， 如果短剧View占满全屏，设置此值为0
     */
    int getContentBottomPaddingHeight();


    /**
     * 显示状态栏
     */
    void showStatusBar();

    /**
     * 隐藏状态栏
     */
    void hideStatusBar();


}
