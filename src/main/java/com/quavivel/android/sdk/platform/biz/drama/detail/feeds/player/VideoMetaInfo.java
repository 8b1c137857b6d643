/*
 * Holds a video's width, height and duration in milliseconds, built by FeedExoPlayer when metadata
 * is ready or the size changes. There are no setters, and the duration is exposed only through
 * toString.
 */
package com.quavivel.android.sdk.platform.biz.drama.detail.feeds.player;

public class VideoMetaInfo {

    private int width;
    private int height;

    private int duration;

    public VideoMetaInfo(int width, int height, int duration) {
        this.width = width;
        this.height = height;
        this.duration = duration;
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public String toString() {
        return "VideoMetaInfo{" +
                "width=" + width +
                ", height=" + height +
                ", duration=" + duration +
                '}';
    }
}
