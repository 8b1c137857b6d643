/*
 * Reads per-scene ad settings from the "joli_ad_config" settings JSON, where each scene is a
 * nested object under its scene name. Every scene getter goes through getSceneConfig, which
 * returns an empty object when the config or scene is missing or reading fails, so each getter
 * then yields its default: disabled, daily cap -1, cooldown 0. The game-loading ad unit falls back
 * to the AdParam value, and the AB group falls back to "v0".
 */
package ads.joli;

import android.text.TextUtils;

import app.abtest.AbTestManager;
import app.abtest.AbConfig;
import app.logging.AppLogger;
import app.settings.SettingsManager;

import com.quavivel.android.sdk.base.ads.AdParam;

import org.json.JSONObject;

public abstract class JoliAdSettings {

	public static boolean isGameLoadingEnabled() {
		return getSceneConfig("game_loading").optBoolean("enabled", false);
	}

	public static String getGameLoadingAdUnitId() {
		try {
			// An empty or absent ad_unit_id counts as unset and drops through to the fallback.
			String adUnitId = getSceneConfig("game_loading").optString("ad_unit_id", "");
			if (!TextUtils.isEmpty(adUnitId)) {
				AppLogger.info("JoliAdSettings", "getGameLoadingAdUnitId: source=settings, id=" + adUnitId);
				return adUnitId;
			}
		} catch (Exception e) {
			AppLogger.error("JoliAdSettings", "getGameLoadingAdUnitId error: " + e.getMessage());
		}

		String fallback = AdParam.BANNER_GAME_LOADING.getAdUnit();
		AppLogger.info("JoliAdSettings", "getGameLoadingAdUnitId: source=fallback, id=" + fallback);
		return fallback;
	}

	public static String getGameLoadingAbGroup() {
		try {
			// Any exception, including a null config from getAbValue, yields "v0".
			AbConfig abValue = AbTestManager.getAbValue("gameLaunchAd");
			return abValue.getGroupKey();
		} catch (Exception e) {
			AppLogger.error("JoliAdSettings", "getGameLoadingAbGroup error: " + e.getMessage());
			return "v0";
		}
	}

	public static int getGameListDailyCap() {
		// -1 means unlimited to AdFrequencyManager, and 0 blocks the scene entirely.
		return getSceneConfig("game_list").optInt("daily_impression_cap", -1);
	}

	public static int getGameListCooldownSeconds() {
		return getSceneConfig("game_list").optInt("cooldown_seconds", 0);
	}

	public static int getGameLoadingDailyCap() {
		return getSceneConfig("game_loading").optInt("daily_impression_cap", -1);
	}

	public static int getGameLoadingCooldownSeconds() {
		return getSceneConfig("game_loading").optInt("cooldown_seconds", 0);
	}

	private static JSONObject getSceneConfig(String scene) {
		try {
			JSONObject config = SettingsManager.getInstance().getSettings("joli_ad_config", null);
			if (config != null) {
				JSONObject sceneConfig = config.optJSONObject(scene);
				// A scene key that is absent or not a JSON object gives an empty object, so
				// callers never get null.
				return sceneConfig != null ? sceneConfig : new JSONObject();
			}
		} catch (Exception e) {
			AppLogger.error("JoliAdSettings", "getSceneConfig error: " + e.getMessage());
		}
		return new JSONObject();
	}
}
