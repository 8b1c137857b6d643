/*
 * Names a game to preload by its mpId, plus an optional source string. The source stays null until
 * setPreloadJoliSource is called, which returns this for chaining.
 */
package com.quavivel.android.sdk.platform.api;

import androidx.annotation.NonNull;

public class QuavivelPreloadConfig {
    @NonNull
    private final String mpId;
    private String mJoliSource;

    public QuavivelPreloadConfig(@NonNull String mpId) {
        this.mpId = mpId;
    }

    /**
     * 预加载的游戏id
     */
    @NonNull
    public String getMpId() {
        return mpId;
    }

    /**
     * 获取 source 参数
     */
    public String getPreloadJoliSource() {
        return mJoliSource;
    }

    /**
     * 设置 source 参数
     */
    public QuavivelPreloadConfig setPreloadJoliSource(String source) {
        mJoliSource = source;
        return this;
    }
}
