/*
 * Holds a game's id, name, icon and an optional JSON payload; the factory sets the id, name and
 * payload, and gameIcon stays null unless it is assigned directly.
 */
package com.quavivel.android.sdk.platform.api;

import org.json.JSONObject;

public class GameDetailConfig {
    /**
     * 游戏ID
     */
    public String gameId;
    /**
     * 游戏名称
     */
    public String gameName;

    /**
     * 游戏图标
     */
    public String gameIcon;

    public JSONObject extraPayloadJson;

    public static GameDetailConfig create(String gameId, String gameName,JSONObject extraPayloadJson) {
        GameDetailConfig config = new GameDetailConfig(gameId);
        config.gameName = gameName;
        // Stores a reference to the caller's JSON object, not a copy.
        config.extraPayloadJson = extraPayloadJson;
        return config;
    }
    public GameDetailConfig(String gameId) {
        this.gameId = gameId;
    }
}
