/*
 * Fetches local games to recommend on the loading page, either after a delay read from settings or
 * on demand. The query runs on BackgroundExecutor and hands a non-empty list to the callback. A
 * requested flag lets only one query run, and it is reset when a query comes back empty. cancel()
 * marks the work cancelled, drops the callback and removes the delayed start.
 */
package com.quavivel.android.sdk.platform.biz.container.loading;

import executor.BackgroundExecutor;

import android.view.View;

import java.util.Collections;
import java.util.List;
import com.quavivel.android.sdk.platform.common.moduleapi.IMetaModule;

import org.json.JSONObject;

import app.logging.AppLogger;
import app.settings.SettingsManager;
import com.quavivel.android.sdk.platform.common.moduleapi.IPreloadModule;

/**
 * Manages local game recommendations for the loading page.
 *
 */
public class LoadingRecommendManager {

    public static final String TAG = "LoadingRecommendManager";

    public interface RecommendCallback {
        void onGamesLoaded(List<IMetaModule.MetaInfo> games);
    }

    private String sourceId;
    private RecommendCallback callback;
    private boolean requested = false;
    private volatile boolean cancelled = false;

    /**
     * 启动本地游戏推荐（延迟配置的秒数，异步查询）
     */
    public void start(View rootView, String sourceId, RecommendCallback callback) {
        this.sourceId = sourceId;
        this.callback = callback;
        this.cancelled = false;

        // The delay comes from the "data" field of the "recommend_local_games_config" setting and
        // defaults to 12; a value of 5 posts the start 5000 ms later.
        int delayInSeconds = SettingsManager.getInstance().getSettingsOrDefault("recommend_local_games_config", new JSONObject(), null).optInt("data", 12);
        AppLogger.info(TAG, "start delayInSeconds = " + delayInSeconds);
        rootView.postDelayed(delayedStart, delayInSeconds * 1000L);
    }

    /**
     * 单独请求推荐。
     * 内部已有幂等保护：如果已经请求过，不会重复执行。
     */
    public void requestRecommend() {
        startRecommend();
    }

    /**
     * Cancel pending recommendation request.
     */
    public void cancel(View rootView) {
        cancelled = true;
        callback = null;
        rootView.removeCallbacks(delayedStart);
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    private final Runnable delayedStart = new Runnable() {
        @Override
        public void run() {
            startRecommend();
        }
    };

    private void startRecommend() {
        if (requested) return;
        requested = true;

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Cancellation is checked before and after the query because cancel() can run on
                // another thread while the query executes; the field is volatile for that reason.
                if (cancelled) return;

                List localGames = queryLocalGames();
                if (cancelled) return;

                if (localGames.isEmpty()) {
                    AppLogger.warn(TAG, "No local games to recommend, skipping.");
                    // Clearing the flag lets a later delayed or direct request try again.
                    requested = false;
                    return;
                }

                RecommendCallback cb = callback;
                if (cb != null && !cancelled) {
                    // Runs inside the BackgroundExecutor task rather than on the caller's thread.
                    cb.onGamesLoaded(localGames);
                }
            }
        });
    }

    /**
     * Query local games using existing SDK capability.
     */
    private List queryLocalGames() {
        // Uses the sourceId current when the query runs, so a setSourceId call made before then
        // takes effect; a null or empty result becomes an empty list.
        List<String> ids = Collections.singletonList(sourceId);
        List result = IPreloadModule.get().filterPreloadList(4, ids);
        return result != null && !result.isEmpty() ? result : Collections.emptyList();
    }
}
