/*
 * Callbacks through which FeedExoPlayer reports state codes, progress, metadata, first frame,
 * errors and buffering.
 */
package com.quavivel.android.sdk.platform.biz.drama.detail.feeds.player;

public interface PlayerStatusListener {

    void onPlayStateChanged(int state);

    /**
     * FeedExoPlayer passes the current position as the first value and the total duration as the
     * second, both in milliseconds.
     */
    void onProgress(int duration, int totalDuration);

    void onCompletion();

    void onMetaReady(VideoMetaInfo metaData);

    void onFirstFrame();

    void onError(int errorCode, int errorExtra);

    void onReady();

    void onBuffering();

}
