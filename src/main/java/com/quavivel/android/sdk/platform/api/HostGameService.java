package com.quavivel.android.sdk.platform.api;

import com.quavivel.android.sdk.platform.api.core.JoliCallback;

import org.json.JSONObject;

/**
 * 主要用于H5游戏、小游戏的监听和排行榜数据同步
 */
public interface HostGameService {

    /**
     * 是否由主业务自己管理排行榜，默认 false
     */
    default boolean useHostGameLeaderboard() {
        // Only this method has a default. Every leaderboard method must be implemented even when
        // this returns false.
        return false;
    }

    /**
     * 获取排行榜数据
     *
     * @param gameId 游戏id
     * @return 排行榜数据
     */
    JSONObject getAllLeaderboardDataByGameId(String gameId);

    /**
     * 获取排行榜数据, 网络数据
     *
     * @param gameId   游戏id
     * @param callback 结果回调
     */
    void getAllLeaderboardDataByGameIdByServer(String gameId, JoliCallback<JSONObject> callback);

    /**
     * 开始获取排行榜数据
     *
     * @param gameId 游戏id
     */
    void startProcessLeaderboardDataByGameId(String gameId);

    /**
     * 停止获取排行榜数据
     *
     * @param gameId 游戏id
     */
    void stopProcessLeaderboardDataByGameId(String gameId);

    /**
     * 更新我的排行榜数据
     *
     * @param gameId 游戏id
     * @param score  最新得分
     * @param herOrder  最新名次
     */
    void leaderboardDataUpdateMyData(String gameId, int score, int herOrder);


    /**
     * 清除所有排行榜数据
     */
    void clearAllLeaderboardData();
}
