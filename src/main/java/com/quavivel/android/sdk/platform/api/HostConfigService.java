package com.quavivel.android.sdk.platform.api;

/**
 * Every method has a default, so an empty implementation gives google_play, PROD, share and
 * favourite on, and invite off.
 */
public interface HostConfigService {
    /**
     * 获取当前使用的APP渠道，默认 google_play
     */
    default String getAppChannel() {
        return "google_play";
    }

    /**
     * 获取当前使用的网络环境，默认 prod
     */
    default JoliNetEnv getNetEnv() {
        return JoliNetEnv.PROD;
    }

    /**
     * 是否使用 Drama Feed 分享功能，默认 true
     */
    default boolean enableDramaFeedShare() {
        return true;
    }

    /**
     * 是否使用 Drama Feed 收藏功能，默认 true
     */
    default boolean enableDramaFeedFavourite() {
        return true;
    }

    /**
     * 是否使用 Drama Feed 邀请功能，默认 false
     */
    default boolean enableDramaFeedInvite() {
        return false;
    }
}
