/*
 * Holds a JSON settings object for one URL, seeded from a cached copy in preference storage and
 * replaced by fetchSettings when the server answers with code SUCCESS. updateSettings persists the
 * new data with a timestamp in seconds, then compares each top-level key with the previous
 * snapshot and calls the listeners that getSettingsObject registered for changed keys.
 * getSettingsTime reads the timestamp back so it is sent as settingsTime on the next fetch. A
 * fetchSettings call within one second of the previous one is ignored.
 */
package app.settings;

import app.archive.Md5Util;
import app.config.SdkInfo;
import app.logging.AppLogger;
import app.network.NetworkApi;
import app.network.NetworkResponse;
import app.prefs.PreferenceStores;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class RemoteSdkSettings {

    private volatile long lastFetchTime = 0;

    private String url;

    /**
     * Each element is a one-entry HashMap from a settings key to its SettingsListener, added by
     * getSettingsObject; the same key can appear in several maps.
     */
    private CopyOnWriteArrayList objectListeners;
    private CopyOnWriteArrayList arrayListeners;

    private String settingsKey = "";

    private JSONObject settings;

    public RemoteSdkSettings(String url) {
        this.url = url;
        // The MD5 of the URL bytes names the cached settings entry, so each URL keeps its own
        // cache.
        settingsKey = Md5Util.md5(url.getBytes());
        
        // read cached settings
        String json = PreferenceStores.main().getString("joli_settings_" + settingsKey);

        AppLogger.info("JoliSdkSettingsImpl", "init settings with url:" + url);

        try {
            // A missing cache entry yields an empty object; malformed JSON falls to the catch and
            // also leaves an empty object.
            settings = new JSONObject(json != null ? json:"{}");
            AppLogger.info("JoliSdkSettingsImpl", "init settings:" + json);
        } catch (Exception e) {
            settings = new JSONObject();
            AppLogger.warn("JoliSdkSettingsImpl", "init settings fail:" + json);
        }
    }

    private CopyOnWriteArrayList getObjectListeners() {
        if (objectListeners == null) objectListeners = new CopyOnWriteArrayList();
        return objectListeners;
    }

    private CopyOnWriteArrayList getArrayListeners() {
        if (arrayListeners == null) arrayListeners = new CopyOnWriteArrayList();
        return arrayListeners;
    }

    private Object getSettingsTime() {
      return PreferenceStores.launch().getString("settings_time_" + Md5Util.md5(url.getBytes(StandardCharsets.UTF_8)), "");
    }

    private void updateSettings(JSONObject data) {
        JSONObject oldSettings;

        try {
             // Copies the current settings through a string round trip so the comparison below
             // sees the values as they were before settings is replaced.
             oldSettings = new JSONObject(settings.toString());
        } catch (Exception e) {
            oldSettings = new JSONObject();
        }

        settings = data;

        PreferenceStores.main().putString("joli_settings_" + settingsKey, data.toString());
        // Stored as whole seconds by integer division, so 12999 ms becomes "12".
        PreferenceStores.launch().putString("settings_time_" + settingsKey, String.valueOf(System.currentTimeMillis() / 1000));

        // 对比数据变更 多key回调
        Iterator<String> keys = data.keys();
        // Only keys present in the new data are compared, so a key dropped from it triggers no
        // callback. Values are compared as strings with a missing value as "", so unchanged text
        // is skipped.
        while (keys.hasNext()) {
            String key = keys.next();
            String oldValue = oldSettings.opt(key) != null ? oldSettings.opt(key).toString() : "";
            String newValue = data.opt(key) != null ? data.opt(key).toString() : "";

            if (!newValue.equals(oldValue)) {
                AppLogger.info("JoliSdkSettingsImpl", "onDataUpdate key: " + key + ", old: " + oldValue + ", new: " + newValue);

                for (Object var : getObjectListeners()) {
                    HashMap<String, SettingsListener> map = (HashMap<String, SettingsListener>) var;
                    if (map.containsKey(key)) {
                        try {
                            SettingsListener listener = map.get(key);
                            if (listener != null) {
                                // getJSONObject throws when the value is not a JSON object; the
                                // catch logs that per listener so the remaining listeners still
                                // run.
                                listener.onUpdate(data.getJSONObject(key));
                            }
                        } catch (Throwable e) {
                            AppLogger.error("JoliSdkSettingsImpl", "exception in onDataUpdate failed  get key: " + key + "," + e, e);
                        }
                    }
                }

                for (Object var : getArrayListeners()) {
                    HashMap map = (HashMap) var;
                    if (map.containsKey(key)) {
                        try {
                            // The compiled code cast the entry to an array-listener type that no
                            // longer exists, which fails for any non-null entry (the failure is
                            // logged below). Nothing adds entries to this list.
                            if (map.get(key) != null) {
                                throw new ClassCastException("no array listener type for " + key);
                            }
                        } catch (Throwable e) {
                            AppLogger.error("JoliSdkSettingsImpl", "exception in onDataUpdate jsonarray failed  get key: " + key + "," + e, e);
                        }
                    }
                }
            }
        }
    }

    public void fetchSettings(SettingsListener listener) {
        // A call less than 1000 ms after the last one returns at once, and its listener is never
        // called.
        if (System.currentTimeMillis() - lastFetchTime < 1000) return;

        lastFetchTime = System.currentTimeMillis();

        String fullUrl = String.format("%s?deviceId=%s&nativeSDKVersion=%s&nativeSDKVersionCode=%s&aid=%s&hostAppVersion=%s&hostAppVersionCode=%s&osType=android&appChannel=%s&hostJoliSourceChannel=%s&settingsTime=%s",
                url,
                SdkInfo.getDeviceId(),
                SdkInfo.getSdkVersion(),
                SdkInfo.getSdkVersionCode(),
                SdkInfo.getConfigId(),
                SdkInfo.getAppVersion(), SdkInfo.getVersionCode(), SdkInfo.getChannelName(), SdkInfo.getConfigId(),
                getSettingsTime());

        NetworkApi.requestAsync(fullUrl, null, new NetworkApi.ResponseCallback() {        
            @Override
            public void onResult(NetworkResponse response) {
                if (response.isSuccess()) {
                    try {
                        JSONObject root = response.toJson();
                        // Only a body whose code is "SUCCESS" updates settings; any other code is
                        // dropped silently, and a missing code or data key throws into the catch
                        // below.
                        if ("SUCCESS".equals(root.getString("code"))) {
                            JSONObject data = root.getJSONObject("data");
                            updateSettings(data);
                            if (listener != null) {
                                // The caller's listener gets the whole data object, while per-key
                                // listeners got their own slices inside updateSettings.
                                listener.onUpdate(data);
                            }
                        }
                    } catch (Throwable e) {
                        AppLogger.warn("JoliSdkSettingsImpl", "getSettingsData failed  get key: " + e);
                    }
                } else {
                    AppLogger.warn("JoliSdkSettingsImpl", "getSettingsData failed  get key: " + response.getBodyString() + " code: " + response.getStatusCode());
                }
            }
        });
    }

    public JSONObject getSettingsObject(String key, SettingsListener listener) {
        try {
            if (listener != null) {
                // Registration happens before the lookup, so the listener stays registered even
                // when the key is missing now and null is returned.
                HashMap<String, SettingsListener> map = new HashMap();
                map.put(key, listener);
                getObjectListeners().add(map);
            }
            return settings.getJSONObject(key);
        } catch (Throwable e) {
            AppLogger.warn("JoliSdkSettingsImpl", "getSettingsData failed  get key: " + key + "," + e);
            return null;
        }
    }

    /**
     * Falls back to defaultValue on any lookup failure, including a key whose value is not a JSON
     * object.
     */
    public JSONObject getSettingsOrDefault(String key, JSONObject defaultValue, SettingsListener listener) {
        JSONObject ret = getSettingsObject(key, listener);
        return ret != null ? ret : defaultValue;
    }
}
