/*
 * Sends in-game events to the server through ServerEvents.trackInGame and, when retry is on, keeps
 * a per-game record of failed events in a lazily opened preference store. The store maps a game id
 * to a JSON object whose keys are event keys, each holding the saved gameInfo and inGameInfo. On a
 * successful send with retry on, the level and score go to the host leaderboard service, and any
 * earlier failure under that game and event key is removed. On a failed send with retry on, the
 * event is stored only if it beats what is already stored for its rank type. Start and stop calls
 * are passed to the host service under the same guard.
 */
package app.leaderboard;

import app.events.ServerEvents;

import app.prefs.PreferenceStore;
import app.prefs.PreferenceStores;

import app.logging.AppLogger;

import app.sdk.bridge.LeaderboardManager;

import core.SdkContext;

import com.quavivel.android.sdk.platform.api.HostGameService;
import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class GameLeaderboardModuleImpl implements LeaderboardManager {
    private final String tag = "GameLeaderboardModuleImpl";
    /**
     * Stays null until the first getRetryCache call opens the store.
     */
    private PreferenceStore retryCache = null;

    /** 解析字符串，提取数字 */
    private int parseFirstInteger(String input) {
        // Null or empty input gives 0 before any regex work.
        if (input == null || input.isEmpty()) {
            return 0;
        }
        // Takes only the first run of digits, so "level_12b3" gives 12 and "abc" gives 0.
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(input);
        if (matcher.find()) {
            try {
                return Integer.parseInt(matcher.group(0));
            } catch (NumberFormatException ignore) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Opens the store on first use and returns the same instance afterwards.
     */
    private PreferenceStore getRetryCache() {
        if (retryCache == null) {
            retryCache = PreferenceStores.create("game_leaderboard_retry_module");
        }
        return retryCache;
    }

    /**
     * 移除失败的事件记录
     *
     * @param gameId 游戏ID
     * @param eventKey 事件类型
     */
    private void removeFailedEvent(String gameId, String eventKey) {
        // If nothing is stored for the game, there is nothing to remove.
        JSONObject gameData = getRetryCache().getJsonObject(gameId, null);
        if (gameData == null) {
            return;
        }
        gameData.remove(eventKey);
        // When the last event key is gone, the whole game entry is deleted, so no empty object is
        // left behind.
        if (gameData.length() == 0) {
            getRetryCache().remove(gameId);
        } else {
            getRetryCache().putJsonObject(gameId, gameData);
        }
    }

    /**
     * 保存失败的事件记录
     *
     * @param gameId 游戏ID
     * @param eventKey 事件类型
     * @param rankType 排行榜类型
     * @param gameInfo 游戏会话信息
     * @param inGameInfo 游戏内事件信息
     */
    private void saveFailedEvent(
            String gameId,
            String eventKey,
            String rankType,
            ServerEvents.GameInfo gameInfo,
            ServerEvents.InGameInfo inGameInfo) {
        // A game with no entry yet starts from a new empty object.
        JSONObject gameData = getRetryCache().getJsonObject(gameId, new JSONObject());
        JSONObject eventData = gameData.optJSONObject(eventKey);
        ServerEvents.InGameInfo existingInGameInfo = null;
        if (eventData != null) {
            JSONObject inGameCache = eventData.optJSONObject("inGameInfo");
            if (inGameCache != null) {
                existingInGameInfo = ServerEvents.InGameInfo.fromJson(inGameCache);
            }
        }
        // When a record already exists, the method returns without writing unless the new data is
        // better. If there is no record, or the record has no inGameInfo, the new data is always
        // saved.
        if (existingInGameInfo != null) {
            switch (rankType) {
                case "SCORE":
                    // For SCORE, the new score must be non-null and either the stored one is null
                    // or the new one is strictly greater. With 80 stored, a new 80 keeps the old
                    // record.
                    if (inGameInfo.getScore() != null
                            && (existingInGameInfo.getScore() == null
                                    || inGameInfo.getScore()
                                            > existingInGameInfo.getScore())) {
                        break;
                    }
                    return;
                case "LEVEL":
                    // For LEVEL, the first integers in the level ids are compared. "L12" replaces
                    // "L5" because 12 > 5, and a level id with no digits counts as 0.
                    if (parseFirstInteger(inGameInfo.getLevelId())
                            > parseFirstInteger(existingInGameInfo.getLevelId())) {
                        break;
                    }
                    return;
                // Any other rank type keeps the existing record untouched.
                default:
                    return;
            }
        }
        try {
            JSONObject object = new JSONObject();
            object.put("gameInfo", gameInfo.toJson());
            object.put("inGameInfo", inGameInfo.toJson());
            // The event entry is replaced, and the whole game object is written back under the
            // game id.
            gameData.put(eventKey, object);
            getRetryCache().putJsonObject(gameId, gameData);
        } catch (Exception e) {
            AppLogger.error(tag, "saveFailedEvent error: " + e.getMessage());
        }
    }

    /**
     * Does nothing when there is no host service or the host does not use its own leaderboard.
     */
    public void updateHostLeaderboard(String gameId, int level, int score) {
        // 上传排行榜数据
        HostGameService hostGameService = SdkContext.getInstance().getHostGameService();
        if (hostGameService != null && hostGameService.useHostGameLeaderboard()) {
            hostGameService.leaderboardDataUpdateMyData(gameId, level, score);
        }
    }

    /**
     * 提交游戏分数并处理排行榜数据。
     *
     * @param gameId 游戏ID
     * @param sessionId 游戏会话ID
     * @param retry 是否允许重试上传
     * @param rankType 排行榜类型（用于判断重试时是否更优）
     * @param eventKey 游戏-事件
     * @param inGameInfoObject 游戏事件信息
     */
    @Override
    public void submitScore(
            String gameId,
            String sessionId,
            boolean retry,
            String rankType,
            String eventKey,
            JSONObject inGameInfoObject) {
        final ServerEvents.InGameInfo inGameInfo;
        // Only these three event keys are parsed. Any other key leaves inGameInfo null, and the
        // method returns without sending.
        switch (eventKey) {
            case "GAME_ENDED":
            case "COMPLETE_GAME_LEVEL":
            case "GAME_LEVEL_UP":
                inGameInfo = ServerEvents.InGameInfo.fromJson(inGameInfoObject);
                break;
            default:
                inGameInfo = null;
                break;
        }
        if (inGameInfo == null || inGameInfo.isEmpty()) {
            return;
        }
        ServerEvents.GameInfo gameInfo = new ServerEvents.GameInfo(gameId, sessionId);
        ServerEvents.getInstance()
                .trackInGame(
                        eventKey,
                        gameInfo,
                        inGameInfo,
                        new JoliCallback() {
                            @Override
                            public void onResult(JoliResult result) {
                                // When retry is false, the result is ignored in both branches.
                                if (result.isSuccess()) {
                                    if (retry) {
                                        Integer score = inGameInfo.getScore();
                                        // A missing score is sent as 0, and the level is the first
                                        // integer found in the level id.
                                        updateHostLeaderboard(
                                                gameId,
                                                parseFirstInteger(inGameInfo.getLevelId()),
                                                score != null ? score : 0);
                                        // Clears any failure saved earlier under this game and
                                        // event key.
                                        removeFailedEvent(gameId, eventKey);
                                    }
                                } else {
                                    if (retry) {
                                        // The captured gameInfo and inGameInfo are stored so the
                                        // same data can be sent again later.
                                        saveFailedEvent(
                                                gameId, eventKey, rankType, gameInfo, inGameInfo);
                                    }
                                }
                            }
                        });
    }

    /**
     * 开始处理玩家的游戏排行榜数据。
     *
     * @param gameId 游戏ID
     */
    @Override
    public void startProcessLeaderboardDataByGameId(String gameId) {
        // Start and stop are skipped silently when there is no host service or the host
        // leaderboard is not in use.
        HostGameService hostGameService = SdkContext.getInstance().getHostGameService();
        if (hostGameService != null && hostGameService.useHostGameLeaderboard()) {
            hostGameService.startProcessLeaderboardDataByGameId(gameId);
        }
    }

    /**
     * 中断处理玩家的游戏排行榜数据。
     *
     * @param gameId 游戏ID
     */
    @Override
    public void stopProcessLeaderboardDataByGameId(String gameId) {
        HostGameService hostGameService = SdkContext.getInstance().getHostGameService();
        if (hostGameService != null && hostGameService.useHostGameLeaderboard()) {
            hostGameService.stopProcessLeaderboardDataByGameId(gameId);
        }
    }
}
