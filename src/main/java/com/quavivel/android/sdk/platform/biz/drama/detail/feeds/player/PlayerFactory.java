/*
 * Keeps at most one ready-made FeedExoPlayer behind a single lock, so a feed can take a player
 * without waiting for it to be built. acquirePlayer hands over the spare, or builds one on the
 * spot when there is none, then schedules a replacement 500 ms later on the background executor.
 */
package com.quavivel.android.sdk.platform.biz.drama.detail.feeds.player;

import executor.BackgroundExecutor;

import app.config.SdkInfo;
import app.logging.AppLogger;

public abstract class PlayerFactory {

    private static final Object lock = new Object();
    private static AbsFeedPlayerView instance;
    private static volatile boolean preCreating = false;

    private static AbsFeedPlayerView createPlayer() {
        return new FeedExoPlayer(SdkInfo.getContext());
    }


    public static AbsFeedPlayerView acquirePlayer() {
        AbsFeedPlayerView player;
        synchronized (lock) {
            // 如果没有预创建的实例，立即创建一个（避免返回null）
            if (instance == null) {
                AppLogger.info("DramaPlayerFactory", "Creating new player immediately");
                instance = createPlayer();
            }
            player = instance;
            // The slot is emptied before scheduling, so schedulePreCreate sees no spare and queues
            // one. Nothing here keeps the returned view, so the caller owns it.
            instance = null;
            schedulePreCreate(500);
            AppLogger.info("DramaPlayerFactory", "Player returned, idle player: " + (instance != null));
        }
        return player;
    }

    private static void preCreatePlayer() {
        synchronized (lock) {
            if (instance == null) {
                AppLogger.info("DramaPlayerFactory", "Pre-creating player on main thread");
                instance = createPlayer();
                AppLogger.info("DramaPlayerFactory", "Player pre-created successfully");
            }
            preCreating = false;
        }
    }

    public static void schedulePreCreate(int delayMs) {
        synchronized (lock) {
            // The preCreating flag, read and set under the lock, stops repeated acquires from
            // queueing more than one creation; preCreatePlayer clears it after filling the slot.
            if (instance != null || preCreating) {
                return;
            }
            preCreating = true;
        }
        BackgroundExecutor.postDelayed(delayMs, () -> {
            preCreatePlayer();
        });
    }


}
