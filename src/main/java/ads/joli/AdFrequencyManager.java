/*
 * Decides whether an ad may show for a scene by checking a per-scene daily cap and cooldown from
 * JoliAdSettings against counters in a preference store, and records impressions into that store.
 * canShowAd reads two values that recordImpression writes: a per-day count keyed by scene and
 * date, and a last-shown timestamp. Callers must call recordImpression after each show, or caps
 * and cooldowns never take effect.
 */
package ads.joli;

import app.logging.AppLogger;
import app.prefs.PreferenceStore;
import app.prefs.PreferenceStores;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class AdFrequencyManager {

	private static PreferenceStore prefs;

	/**
	 * Creates the store on first use and reuses it afterwards.
	 */
	private static PreferenceStore getPrefs() {
		if (prefs == null) {
			prefs = PreferenceStores.create("joli_ad_freq");
		}
		return prefs;
	}

	public static boolean canShowAd(String scene) {
		try {
			int dailyCap = -1;
			// A scene other than the two listed keeps -1 (unlimited) here and 0 cooldown below, so
			// it is always allowed; a null scene makes the switch throw, which the catch turns
			// into false.
			switch (scene) {
				case "game_list":
					dailyCap = JoliAdSettings.getGameListDailyCap();
					break;
				case "game_loading":
					dailyCap = JoliAdSettings.getGameLoadingDailyCap();
					break;
			}

			// dailyCap: 0 = not allowed, <0 = unlimited, >0 = limit
			if (dailyCap == 0) {
				return false;
			}

			if (dailyCap > 0) {
				int todayCount = getDailyImpressions(scene);
				if (todayCount >= dailyCap) {
					AppLogger.info("AdFrequencyManager", "daily cap reached for " + scene + ": " + todayCount + " >= " + dailyCap);
					return false;
				}
			}

			int cooldownSeconds = 0;
			switch (scene) {
				case "game_list":
					cooldownSeconds = JoliAdSettings.getGameListCooldownSeconds();
					break;
				case "game_loading":
					cooldownSeconds = JoliAdSettings.getGameLoadingCooldownSeconds();
					break;
			}

			if (cooldownSeconds > 0) {
				// A missing timestamp reads as 0, so elapsed time is huge and a first show passes.
				// Example: last shown 30 s ago with a 60 s cooldown gives 30 < 60, so the ad is
				// refused.
				long lastTs = getPrefs().getLong(scene + "_last_show_ts", 0L);
				long elapsedSeconds = (System.currentTimeMillis() - lastTs) / 1000L;
				if (elapsedSeconds < cooldownSeconds) {
					AppLogger.info("AdFrequencyManager", "cooldown not passed for " + scene + ": " + elapsedSeconds + " < " + cooldownSeconds);
					return false;
				}
			}

			return true;
		} catch (Exception e) {
			AppLogger.error("AdFrequencyManager", "canShowAd error: " + e.getMessage());
			return false;
		}
	}

	public static void recordImpression(String scene) {
		try {
			// The key carries today's date, so the count starts again from 0 when the device date
			// changes; earlier days' keys stay in the store.
			String key = impressionKey(scene);
			int count = getPrefs().getInt(key, 0) + 1;
			getPrefs().putInt(key, count);
			getPrefs().putLong(scene + "_last_show_ts", System.currentTimeMillis());
			AppLogger.info("AdFrequencyManager", "recordImpression " + scene + " count=" + count);
		} catch (Exception e) {
			AppLogger.error("AdFrequencyManager", "recordImpression error: " + e.getMessage());
		}
	}

	private static int getDailyImpressions(String scene) {
		return getPrefs().getInt(impressionKey(scene), 0);
	}

	private static String impressionKey(String scene) {
		// Builds scene + "_impression_" + the device-local date as yyyyMMdd; Locale.US keeps the
		// digits ASCII whatever the device locale.
		return scene + "_impression_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
	}
}
