package com.quavivel.android.sdk.platform.api;

import java.util.List;

/**
 * 预加载管理
 */
public interface IPreloadController {


    /**
     * 预加载包索引数据
     */
    void preloadAllMeta();

    /**
     * 预加载指定 mpId 的 meta 和游戏包体资源
     *
     * @param mpId     游戏包 ID
     * @param priority 优先级
     * @param callback 结果回调
     */
    void preloadMetaAndPackage(String mpId, Priority priority, JoliHostCallback<String> callback);


    /**
     * 设置是否启用限速模式
     */
    void setLimitSpeedMode(boolean limitSpeedMode);

    /**
     * 设置保留的游戏包 ID 列表
     *
     * @param packageIdList 游戏包 ID 列表
     */
    void setKeepMpIdList(List<String> packageIdList);

    /**
     * 更新预加载优先级
     *
     * @param mpId     游戏包 ID
     * @param priority 优先级
     */
    void updatePreloadPriority(String mpId, Priority priority);


    /**
     * 取消预加载任务
     *
     * @param mpId 游戏包 ID
     */
    void cancelPreload(String mpId);

    /**
     * 获取预加载配置
     */
    PreloadConfig getPreloadConfig();

}
