package com.quavivel.android.sdk.platform.biz.drama.detail.feeds.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

/**
 * Base class for feed video players. The play state lives here and starts at 0. Only classes in
 * this package can change it, through the package-private setPlayState; subclasses elsewhere can
 * only read it.
 */
public abstract class AbsFeedPlayerView extends FrameLayout {
    public AbsFeedPlayerView(Context context) {
        super(context);
    }

    /**
     * 继续播放（仅在暂停状态）
     *
     * @param reason 调用原因
     * @return 是否成功
     */
    public abstract boolean play(String reason);

    /**
     * 暂停播放
     *
     * @param reason 调用原因
     * @return 是否成功
     */
    public abstract boolean pause(String reason);

    /**
     * 开始播放
     */
    public abstract void start();

    /**
     * 停止播放
     */
    public abstract void stop();

    /**
     * 释放播放器
     */
    public abstract void release();

    /**
     * 跳转到指定时间
     *
     * @param millis 时间
     */
    public abstract void seekTo(int millis);

    /**
     * 跳转到总时长的指定比例
     *
     * @param percent 比例 (0..1)
     */
    public abstract void seekToPercent(float percent);

    public abstract void setSpeed(float speed);

    /**
     * 获取当前播放位置
     *
     * @return 当前播放位置
     */
    public abstract int getCurrentPosition();

    /**
     * 获取当前播放状态
     *
     * @return 当前播放状态
     */
    public int getPlayState() {
        // Returns 0 until an implementation sets a state. What each value means is defined by the
        // implementations.
        return playState;
    }

    /**
     * 获取当前播放速度
     *
     * @return 当前播放速度
     */
    public abstract float getSpeed();

    /**
     * 获取播放总时长
     *
     * @return 播放总时长
     */
    public abstract int getTotalDuration();

    /**
     * 获取当前快照bitmap
     */
    public abstract Bitmap getSnapshot();

    /**
     * 设置数据源
     *
     * @param dataSource 数据源
     */
    public abstract void setDataSource(PlayUrlModel dataSource);

    /**
     * 设置播放状态监听器
     *
     * @param listener 播放状态监听器
     */
    public abstract void setPlayerStatusListener(PlayerStatusListener listener);

    /**
     * 当前播放状态
     */
    private int playState = 0;

    /**
     * 设置播放状态
     *
     * @param state 播放状态
     */
    void setPlayState(int state) {
        playState = state;
    }
}
