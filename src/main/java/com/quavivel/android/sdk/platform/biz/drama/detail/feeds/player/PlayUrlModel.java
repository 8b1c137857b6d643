/*
 * Carries a media address for FeedExoPlayer plus an optional business tag. setBizTag returns the
 * same object for chaining, and toString, which FeedExoPlayer logs on playback errors, prints both
 * fields.
 */
package com.quavivel.android.sdk.platform.biz.drama.detail.feeds.player;

public class PlayUrlModel {

    private String playAddr;
    private String bizTag;

    public PlayUrlModel(String playAddr) {
        this.playAddr = playAddr;
    }

    public String getPlayAddr() {
        return playAddr;
    }

    public PlayUrlModel setBizTag(String bizTag) {
        this.bizTag = bizTag;
        return this;
    }

    @Override
    public String toString() {
        return "UrlModel{" +
                "bizTag='" + bizTag + '\'' +
                ",playAddr='" + playAddr + '\'' +
                '}';
    }
}
