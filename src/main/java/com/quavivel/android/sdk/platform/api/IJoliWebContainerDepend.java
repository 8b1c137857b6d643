/*
 * Host hooks for a web container page: closing it, the drama domain, a menu style number and top
 * and bottom padding; every method except closePage has a default.
 */
package com.quavivel.android.sdk.platform.api;

public interface IJoliWebContainerDepend {

    default String getDramaDomain() {
        return "drama.sample.example";
    }

    void closePage();

    /**
     * 底部导航样式
     */
    default int menuBarStyle() {
        return 1;
    }

    /**
     * 状态栏, 如果游戏页面占满全屏，设置此值为0
     */
    default int statusBarPadding() {
        return 0;
    }

    ;

    /**
     * 底部导航栏, 如果游戏页面占满全屏，设置此值为0
     */
    default int navBottomBarPadding() {
        return 0;
    }

}
