/*
 * Lazily created singleton owning one RemoteSdkSettings, built for the platform_sdk path on the
 * base URL or, when DebugFlags reports debug, a fixed URL. Its methods pass straight through, with
 * fetchRemoteSettings logging each successful fetch before calling the caller's listener.
 */
package app.settings;

import app.config.ServerUrls;
import app.logging.AppLogger;
import app.network.DebugFlags;

import org.json.JSONObject;

public class SettingsManager {
    private static volatile SettingsManager instance;

    private final RemoteSdkSettings settings;

    private SettingsManager() {
        String url = ServerUrls.withBaseUrl("/api/fe-configs/platform_sdk");
        if (DebugFlags.isDebug()) {
            url = "https://stg-api.sdkvendor.example/api/fe-configs/platform_sdk";
        }
        settings = new RemoteSdkSettings(url);
    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * constructed instance, and the lock ensures only one is created.
     */
    public static SettingsManager getInstance() {
        if (instance == null) {
            synchronized (SettingsManager.class) {
                if (instance == null) {
                    instance = new SettingsManager();
                }
            }
        }
        return instance;
    }

    public void fetchRemoteSettings(final SettingsListener listener) {
        // The wrapper runs only on a SUCCESS response, so listener is not called for throttled or
        // failed fetches.
        settings.fetchSettings(new SettingsListener() {
            @Override
            public void onUpdate(JSONObject data) {
                AppLogger.info("JoliSettings", "fetch settings success " + data);
                if (listener != null) {
                    listener.onUpdate(data);
                }
            }
        });
    }

    public JSONObject getSettings(String key, SettingsListener listener) {
        return settings.getSettingsObject(key, listener);
    }

    public JSONObject getSettingsOrDefault(String key, JSONObject defaultValue, SettingsListener listener) {
        return settings.getSettingsOrDefault(key, defaultValue, listener);
    }
}
