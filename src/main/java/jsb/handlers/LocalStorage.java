/*
 * Keeps a scope's key/value JSON object in memory, loaded from localStorage/<scope>/main.json
 * under the external SDK dir, and writes it back asynchronously. Mutators change the map under the
 * instance lock and call scheduleWrite, which collapses a burst of changes into one write posted
 * on the main looper. The file write itself runs on BackgroundExecutor with a snapshot taken by
 * serialize. While sync is enabled, an idle check repeating every 20 s uploads the whole map
 * unless an upload started within the last 20 s.
 */
package jsb.handlers;

import android.os.Handler;
import android.os.Looper;

import app.archive.FileUtil;
import app.config.SdkInfo;
import app.logging.AppLogger;
import app.network.NetworkApi;
import app.network.NetworkResponse;
import app.url.ApiUrl;

import executor.BackgroundExecutor;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalStorage {
    private final File file;
    private final String scope;
    /**
     * Replaced, not emptied, by clear and initFromCloud; after construction it is only read or
     * changed inside synchronized methods.
     */
    private JSONObject data = new JSONObject();
    /**
     * Time the last upload started, 0 until the first; with 0, the first idle check always
     * uploads.
     */
    private long lastSyncTime = 0;
    /**
     * Gates both the idle loop and syncToCloud and starts false, so a store never uploads until
     * setSyncEnabled(true).
     */
    private boolean syncEnabled = false;


    private final String sessionId;

    /**
     * Main-looper handler, so the idle check and the write trigger run on one thread whichever
     * thread calls the mutators.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set when syncRunnable fires, not when the file write finishes; scheduleWrite measures the
     * one-second spacing from it.
     */
    private long lastWriteTime = 0;

    /**
     * loadFile runs here and may replace data with the file's contents; a missing file leaves the
     * empty object.
     */
    public LocalStorage(String scope, String clientSessionId) {
        this.scope = scope;
        this.sessionId = clientSessionId;
        this.file = loadFile();
    }

    private static LocalStorage globalStorage;

    /** The one "global" store, so each global storage call sees the changes still waiting to be written. */
    public static synchronized LocalStorage global(String clientSessionId) {
        if (globalStorage == null) {
            globalStorage = new LocalStorage("global", clientSessionId);
        }
        return globalStorage;
    }

    /**
     * Disabling sync leaves any pending check in place: it runs once more, syncToCloud's gate
     * skips the upload, and rescheduling then stops.
     */
    private void scheduleIdleSync() {
        if (!syncEnabled) {
            return;
        }
        // Replaces a pending idle check, so at most one is pending; a queued file write stays.
        handler.removeCallbacks(idleCheck);
        // 设置空闲检测
        handler.postDelayed(idleCheck, 20000);
    }

    private final Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            // A direct syncToCloud call also refreshes lastSyncTime, so the next check after it
            // skips the upload.
            if (System.currentTimeMillis() - lastSyncTime > 20000) {
                // 空闲了，执行同步
                syncToCloud();
            }
            scheduleIdleSync(); // 再次调度下一个空闲检测
        }
    };

    private File loadFile() {
        String storageDir = SdkInfo.getExternalSdkDir().getAbsolutePath() + "/localStorage/" + scope;
        File configFile = new File(storageDir, "main.json");
        if (configFile.exists()) {
            // A read or parse failure is only logged: the store starts from the empty object, and
            // its next write overwrites the unreadable file.
            try {
                String content = FileUtil.readString(configFile);
                this.data = new JSONObject(content);
            } catch (Exception e) {
                AppLogger.error("JoliAppLocalStorage", "read file error:" + e.getMessage());
            }

        } else {
            // Creates the scope directory so the first background write has a parent to write
            // into.
            configFile.getParentFile().mkdirs();
        }
        return configFile;
    }


    private void scheduleWrite() {
        // Removing first keeps at most one pending write. Example: last write at t=0, then setItem
        // at 300 ms and 800 ms; the second call cancels the first, and the write fires at about
        // 1800 ms.
        handler.removeCallbacks(syncRunnable);
        if (System.currentTimeMillis() - lastWriteTime >= 1000) {
            handler.post(syncRunnable);
        } else {
            handler.postDelayed(syncRunnable, 1000);
        }
    }

    private final Runnable syncRunnable = new Runnable() {
        @Override
        public void run() {
            // serialize runs later on the background thread, so the file gets whatever data holds
            // at that moment, including changes made after scheduling.
            lastWriteTime = System.currentTimeMillis();
            // 同步写文件
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {

                        FileUtil.writeBytes(file, serialize().getBytes());
                    } catch (Exception e) {
                        AppLogger.error("JoliAppLocalStorage", "Failed to sync data: " + e.getMessage());
                    }
                }
            });
        }
    };

    /**
     * Synchronized so the snapshot is never taken while a mutator is changing data.
     */
    private synchronized String serialize() {
        return data.toString();
    }

    // 更新数据并调度延时写
    public synchronized void setItem(String key, JSONObject value) throws JSONException {
        data.put(key, value);
        scheduleWrite();
    }


    public synchronized void clear() {
        AppLogger.info("JoliAppLocalStorage", "clear local storage data");
        // 更新数据并调度延时写
        try {
            data = new JSONObject();
            scheduleWrite();
        } catch (Exception e) {
            AppLogger.error("JoliAppLocalStorage", "Failed to clear storage data: " + e.getMessage());
        }
    }

    public void destroy() {
        AppLogger.info("JoliAppLocalStorage", "destroyed :" + scope + ",sessionId:" + sessionId);
        // Cancels the main-thread work, a pending write and the idle loop, and hands the last write
        // to BackgroundExecutor, so a change made just before the close still reaches the file.
        handler.removeCallbacksAndMessages(null);
        syncRunnable.run();
    }

    /**
     * Sends the whole map as a multipart file "data.json", with the scope as gameId; a failure is
     * only logged, and the next upload attempt comes from a later idle check or call.
     */
    public void syncToCloud() {
        if (!syncEnabled) {
            return;
        }
        lastSyncTime = System.currentTimeMillis();

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String json = serialize();
                AppLogger.info("JoliAppLocalStorage", "sync data to cloud:" + json.length() + "," + scope + ",clientSessionId:" + sessionId);
                String url = ApiUrl.buildUrl("/api/games/progress");
                HashMap<String, String> form = new HashMap<>();
                form.put("gameId", scope);
                // The version is the current time in milliseconds, taken on the background thread
                // when the upload is built.
                form.put("version", "" + System.currentTimeMillis());
                try {
                    NetworkResponse response = NetworkApi.postMultipart(url, form, "jsonFile", "data.json", json.getBytes(), "application/json", null);
                    if (!response.isSuccess()) {
                        AppLogger.error("JoliAppLocalStorage", "Failed to sync data to cloud: " + response.getStatusCode());
                    } else {
                        AppLogger.info("JoliAppLocalStorage", "sync data to cloud success:" + response.toJson().toString());
                    }
                } catch (Exception e) {
                    AppLogger.error("JoliAppLocalStorage", "Failed to sync data to cloud: " + e.getMessage(), e);
                }
            }
        });
    }

    /**
     * On-disk length of main.json; it trails the in-memory data until the pending write completes,
     * and is 0 while the file does not exist.
     */
    public long getCurrentSize() {
        return file.length();
    }

    public synchronized JSONArray getKeys() {
        JSONArray array = new JSONArray();
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            array.put(keys.next());
        }
        return array;
    }

    /**
     * Throws JSONException when the key is absent or its value is not a JSON object, which is why
     * callers check hasKey first.
     */
    public synchronized JSONObject getItem(String key) throws JSONException {
        return data.getJSONObject(key);
    }

    public synchronized boolean hasKey(String key) {
        return data.has(key);
    }

    /**
     * Replaces the map without scheduling a write, so the file keeps its old contents until a
     * later mutation schedules one.
     */
    public synchronized void initFromCloud(JSONObject cloudData) {
        AppLogger.info("JoliAppLocalStorage", "init from cloud:" + cloudData.toString().length() + "," + scope);
        this.data = cloudData;
    }

    /**
     * The marker is an ordinary entry of data: it is saved to the file, listed by getKeys and
     * removed by clear or removeItem.
     */
    public boolean isCloudSynced() {
        return hasKey("__QUAVIVEL_LOCAL_STORAGE_IS_CLOUD_SYNCED_KEY__");
    }

    public synchronized void removeItem(String key) {
        data.remove(key);
        scheduleWrite();
    }

    /**
     * Enabling starts the idle loop; enabling again while it runs only restarts the 20 s wait.
     */
    public void setSyncEnabled(boolean b) {
        this.syncEnabled = b;
        scheduleIdleSync();
    }

    public synchronized void markCloudSynced() {
        try {
            data.put("__QUAVIVEL_LOCAL_STORAGE_IS_CLOUD_SYNCED_KEY__", true);
        } catch (JSONException e) {
            AppLogger.error("JoliAppLocalStorage", "Failed to set cloud sync succeeded: " + e.getMessage());
        }
        scheduleWrite();
    }
}
