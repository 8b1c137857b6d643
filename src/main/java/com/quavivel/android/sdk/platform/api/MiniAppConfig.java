/*
 * Launch settings for a mini game, kept in public mutable fields. The create overloads fill the
 * values left out: customPath and customParams become null, and orientation defaults only in the
 * one-argument form.
 */
package com.quavivel.android.sdk.platform.api;

import java.util.Map;

/**
 * 小游戏启动配置
 */

public class MiniAppConfig {

    public String mpId;
    /**
     * 游戏展示方向，默认是竖版游戏 "VERTICAL"
     */
    public String orientation;
    /**
     * mppath 自定义
     */
    public String customPath;
    /**
     * query 自定义参数
     */
    public Map<String, String> customParams;

    public MiniAppConfig(String mpId, String orientation, String customPath, Map<String, String> customParams) {
        this.mpId = mpId;
        this.orientation = orientation;
        this.customPath = customPath;
        // The map is stored by reference, so later changes to the caller's map show up here.
        this.customParams = customParams;
    }

    /**
     * @param mpId 游戏id
     * @param orientation 游戏展示方向，默认是竖版游戏 "VERTICAL"
     * @param customPath mppath 自定义字段
     * @param customParams query 自定义参数
     */
    public static MiniAppConfig create(String mpId, String orientation, String customPath, Map<String, String> customParams) {
        return new MiniAppConfig(mpId, orientation, customPath, customParams);
    }

    public static MiniAppConfig create(String mpId) {
        // Only this overload applies the "VERTICAL" default. create(id, null) leaves orientation
        // null.
        return new MiniAppConfig(mpId, "VERTICAL", null, null);
    }

    public static MiniAppConfig create(String mpId, String orientation) {
        return new MiniAppConfig(mpId, orientation, null, null);
    }

    public static MiniAppConfig create(String mpId, String orientation, String customPath) {
        return new MiniAppConfig(mpId, orientation, customPath, null);
    }

}
