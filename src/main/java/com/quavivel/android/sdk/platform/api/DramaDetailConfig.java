/*
 * Mutable settings holder for opening a drama detail page: public fields with defaults, filled by
 * factory methods that build on each other, where the longest calls the six-argument create and
 * then sets the entry locations.
 */
package com.quavivel.android.sdk.platform.api;

import android.text.TextUtils;

/**
 * 短剧 API 配置
 */
public class DramaDetailConfig {
    /**
     * 短剧ID
     */
    public String dramaId;
    /**
     * 短剧名称
     */
    public String dramaName;

    /**
     * 是否直接返回到App
     */
    public boolean backToApp = false;

    /**
     * 短剧域名
     */
    public String dramaDomain = "drama.sample.example";

    /**
     * 开始播放集数
     */
    public int episodeNum;

    /**
     * 播放进度
     */
    public int playbackPercent = 0;


    /**
     * 触发短剧开始观看事件的入口, 例如 home
     */
    public String fromLocation = "";

    /**
     * 触发短剧开始观看事件的子入口, 例如 娱乐中心
     */
    public String fromSublocation = "";

    /**
     * Sets only the id and episode; the name stays null, while domain, progress, backToApp and the
     * locations keep their field defaults.
     */
    public DramaDetailConfig(String dramaId, int episodeNum) {
        this.dramaId = dramaId;
        this.episodeNum = episodeNum;

    }

    public static DramaDetailConfig create(String dramaId, String dramaName, int episodeNum, int playbackPercent, boolean backToApp, String dramaDomain) {
        DramaDetailConfig config = new DramaDetailConfig(dramaId, episodeNum);
        config.dramaName = dramaName;
        config.backToApp = backToApp;
        config.playbackPercent = playbackPercent;
        // A null or empty domain keeps the default instead of replacing it, so create(id, name, 1,
        // 0, false, "") still has the default domain.
        if (!TextUtils.isEmpty(dramaDomain)) {
            config.dramaDomain = dramaDomain;
        }
        return config;
    }

    public static DramaDetailConfig create(String dramaId, String dramaName, int episodeNum, int playbackPercent, boolean backToApp, String dramaDomain, String fromLocation, String fromSublocation) {
        DramaDetailConfig config = create(dramaId, dramaName, episodeNum, playbackPercent, backToApp, dramaDomain);
        // The location values are assigned as given, so a null argument replaces the empty-string
        // default with null.
        config.fromLocation = fromLocation;
        config.fromSublocation = fromSublocation;
        return config;
    }

    public static DramaDetailConfig create(String dramaId, int episodeNum) {
        return new DramaDetailConfig(dramaId, episodeNum);
    }
}
