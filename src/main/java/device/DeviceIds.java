/*
 * Produces and persists three per-install values, a device id, an install id and an install time,
 * each kept in a volatile static cache that is filled from the launch preference store and created
 * only when the store has nothing usable. Each getOrCreate method uses double-checked locking on
 * its own lock object, so concurrent first callers share one loaded or created value. The device
 * id prefers the advertising id, then a usable SSAID, then a random UUID, and stores which source
 * it used under a separate type key. getDeviceId only reads the cache and returns "" until
 * getOrCreateDeviceId has run.
 */
package device;

import ads.joli.AdHelper;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import app.archive.IdUtil;
import app.config.SdkInfo;
import app.logging.AppLogger;
import app.prefs.PreferenceStores;

import executor.BackgroundExecutor;

public abstract class DeviceIds {
    private static final String TAG = "JoliDevice";
    private static final String DEVICE_ID_KEY = "__local_jolisdk_device_id";
    private static final String DEVICE_ID_TYPE_KEY = "__local_jolisdk_device_id_type";
    private static final String INSTALL_ID_KEY = "__local_jolisdk_install_id";
    private static final String INSTALL_TIME_KEY = "__local_jolisdk_install_time";
    private static final Object deviceIdLock = new Object();
    /**
     * Empty string means not yet resolved; volatile lets the unlocked fast-path reads see values
     * written inside the locks.
     */
    private static volatile String deviceIdCache = "";
    private static volatile String installIdCache = "";
    /**
     * 0 means not yet loaded; any stored or created time is positive.
     */
    private static volatile long installTimeCache = 0;
    private static final Object installIdLock = new Object();
    private static final Object installTimeLock = new Object();

    /**
     * Does no loading, so it returns "" until getOrCreateDeviceId has filled the cache.
     */
    public static String getDeviceId() {
        return deviceIdCache;
    }

    /**
     * Maps a missing stored value to "" so callers need only an isEmpty check.
     */
    private static String loadLocalDeviceId() {
        String string = PreferenceStores.launch().getString(DEVICE_ID_KEY);
        return string == null ? "" : string;
    }

    public static String getOrCreateDeviceId() {
        // Fast path without taking the lock once the id is known.
        if (!deviceIdCache.isEmpty()) {
            return deviceIdCache;
        }
        long startMs = System.currentTimeMillis();
        boolean isMainThread = BackgroundExecutor.isMainThread();
        long lockWaitStartMs = System.currentTimeMillis();

        synchronized (deviceIdLock) {
            // Measures only the time spent waiting for the lock; for example a wait of 80 ms logs
            // a warning, while 50 ms or less logs nothing.
            long waitCost = System.currentTimeMillis() - lockWaitStartMs;
            if (waitCost > 50) {
                AppLogger.warn(TAG, "DEVICE_ID_LOCK wait cost=" + waitCost + "ms, isMainThread=" + isMainThread);
            }
            // Re-checks after acquiring the lock because another thread may have filled the cache
            // while this one waited.
            if (!deviceIdCache.isEmpty()) {
                return deviceIdCache;
            }
            String loadLocalDeviceId = loadLocalDeviceId();
            if (!loadLocalDeviceId.isEmpty()) {
                deviceIdCache = loadLocalDeviceId;
                AppLogger.info(TAG, "getOrCreateDeviceId from local, totalCost=" + (System.currentTimeMillis() - startMs) + "ms");
                return deviceIdCache;
            }
            // Reaching here means nothing is stored and a new id will be computed; on the main
            // thread this is logged as an error with the current stack trace.
            if (isMainThread) {
                AppLogger.error(TAG, "get device id in ui thread" + Log.getStackTraceString(new Exception()));
            }
            // Prefer the advertising id, then a valid SSAID, then a random UUID.
            String idType = "";
            long adIdStartMs = System.currentTimeMillis();
            String adId = AdHelper.getAdId();
            AppLogger.info(TAG, "JoliAd.getAdId() cost=" + (System.currentTimeMillis() - adIdStartMs) + "ms, result=" + (TextUtils.isEmpty(adId) ? "empty" : "success"));
            // An all-zero advertising id is treated the same as an empty one.
            boolean missingAdId = TextUtils.isEmpty(adId) || adId.equalsIgnoreCase("00000000-0000-0000-0000-000000000000");
            if (!missingAdId) {
                deviceIdCache = adId;
                idType = "gaid";
            } else {
                String validSsaid = getValidSsaid();
                if (!validSsaid.isEmpty()) {
                    deviceIdCache = validSsaid;
                    idType = "ssaid";
                    AppLogger.info(TAG, "Using SSAID as deviceId");
                }
            }
            // Reached with an empty cache only when both the advertising id and the SSAID were
            // unusable.
            if (deviceIdCache.isEmpty()) {
                deviceIdCache = IdUtil.uuid();
                idType = "random";
                AppLogger.info(TAG, "AdId and SSAID empty, generated random UUID");
            }
            // Persisting the id makes later processes take the loadLocalDeviceId path instead of
            // recomputing it.
            PreferenceStores.launch().putString(DEVICE_ID_KEY, deviceIdCache);
            if (!idType.isEmpty()) {
                PreferenceStores.launch().putString(DEVICE_ID_TYPE_KEY, idType);
            }
            AppLogger.info(TAG, "getOrCreateDeviceId completed, type=" + idType + ", totalCost=" + (System.currentTimeMillis() - startMs) + "ms, isMainThread=" + isMainThread);
            return deviceIdCache;
        }
    }

    /**
     * Same double-checked pattern as the device id; a null or empty stored value counts as absent,
     * and a new UUID is stored before it is returned.
     */
    public static String getOrCreateInstallId() {
        if (!installIdCache.isEmpty()) {
            return installIdCache;
        }
        synchronized (installIdLock) {
            if (!installIdCache.isEmpty()) {
                return installIdCache;
            }
            String string = PreferenceStores.launch().getString(INSTALL_ID_KEY);
            if (string != null && !string.isEmpty()) {
                installIdCache = string;
                return installIdCache;
            }
            installIdCache = IdUtil.uuid();
            PreferenceStores.launch().putString(INSTALL_ID_KEY, installIdCache);
            return installIdCache;
        }
    }

    /**
     * A stored value of 0 or below counts as absent, so the first call records the current
     * wall-clock time in milliseconds and later calls return that stored time.
     */
    public static long getOrCreateInstallTime() {
        if (installTimeCache > 0) {
            return installTimeCache;
        }
        synchronized (installTimeLock) {
            if (installTimeCache > 0) {
                return installTimeCache;
            }
            long storedTime = PreferenceStores.launch().getLongOrZero(INSTALL_TIME_KEY);
            if (storedTime > 0) {
                installTimeCache = storedTime;
                return installTimeCache;
            }
            installTimeCache = System.currentTimeMillis();
            PreferenceStores.launch().putLong(INSTALL_TIME_KEY, installTimeCache);
            return installTimeCache;
        }
    }

    /**
     * Returns the android_id setting, or "" when there is no context, the setting is empty, it
     * equals the listed constant, it is all zeros, or any exception is thrown.
     */
    private static String getValidSsaid() {
        try {
            Context context = SdkInfo.getContext();
            if (context == null) {
                AppLogger.error(TAG, "getValidSSAID: context is null");
                return "";
            }
            String string = Settings.Secure.getString(context.getContentResolver(), "android_id");
            if (TextUtils.isEmpty(string)) {
                return "";
            }
            if ("9774d56d682e549c".equalsIgnoreCase(string)) {
                AppLogger.info(TAG, "SSAID is known default value, skip");
                return "";
            } else if (!string.matches("^0+$")) {
                return string;
            } else {
                AppLogger.info(TAG, "SSAID is all zeros, skip");
                return "";
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "getValidSSAID error: " + e.getMessage());
            return "";
        }
    }
}
