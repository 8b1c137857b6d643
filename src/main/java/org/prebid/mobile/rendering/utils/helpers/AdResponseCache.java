package org.prebid.mobile.rendering.utils.helpers;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.sentry.instrumentation.file.SentryFileInputStream;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.prebid.mobile.LogUtil;

/**
 * Cache for storing ad server response data in both memory and disk.
 * 
 * Usage:
 * - Memory cache: Fast access, non-persistent, JVM-wide
 * - Disk cache: Persistent storage, survives process death
 * - Thread-safe operations using ConcurrentHashMap
 */
public abstract class AdResponseCache {

    private static final String a = "AdResponseCache";

    private static final Map<String, CacheEntry> b = new ConcurrentHashMap<>();

    /**
     * Load cached response from memory or disk.
     * @param context Context for disk operations
     * @param uuid Unique key to lookup
     * @return Cached response string, or null if not found
     */
    @Nullable
    public static String c(@Nullable Context context, @Nullable String uuid) {
        // A null context or empty key returns null before either cache is checked, even when the
        // memory cache holds the key.
        if (context == null || TextUtils.isEmpty(uuid)) {
            return null;
        }

        // Check memory cache
        CacheEntry entry = b.get(uuid);
        if (entry != null) {
            if (!entry.a()) {
                return entry.a;
            }
            // An expired memory entry is dropped, and the lookup falls through to the disk copy.
            b.remove(uuid);
        }

        // Check disk cache
        File cacheFile = b(context, uuid);
        if (cacheFile == null || !cacheFile.exists()) {
            return null;
        }

        StringBuilder jsonBuilder = new StringBuilder();
        // readLine drops line breaks when joining. Valid JSON has no raw line breaks inside string
        // values, so parsing is unaffected.
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(SentryFileInputStream.Factory.create(new FileInputStream(cacheFile), cacheFile), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                jsonBuilder.append(line);
            }
        } catch (Exception e) {
            LogUtil.d(a, "load: Failed to read cache file: " + e.getMessage());
            return null;
        }

        try {
            JSONObject json = new JSONObject(jsonBuilder.toString());
            // A missing "ts" defaults to 0. Its age is then the whole current time, which exceeds
            // any ordinary ttl, so the file is deleted as expired.
            long timestamp = json.optLong("ts", 0);
            // Default ttl is 60 * 60 * 1000 = 3600000 ms.
            long ttl = json.optLong("ttl", 3600000L); // 1 hour
            String response = json.optString("response", null);

            // A missing or empty "response" returns null, and the file is left on disk.
            if (TextUtils.isEmpty(response)) {
                return null;
            }

            CacheEntry diskEntry = new CacheEntry(response, timestamp, ttl);
            if (diskEntry.a()) {
                a(context, uuid);
                return null;
            }

            // Restore to memory cache (8KB limit for memory cache)
            if (response.getBytes(StandardCharsets.UTF_8).length <= 8192) {
                b.put(uuid, diskEntry);
            }

            return response;
        } catch (JSONException e) {
            LogUtil.d(a, "load: Failed to parse cache file: " + e.getMessage());
            return null;
        }
    }

    // File name for a key: characters outside [a-zA-Z0-9._-] become '_'
    private static String d(@NonNull String uuid) {
        // Distinct keys can share a file: "a/b" and "a:b" both become "a_b.json".
        String sanitized = uuid.replaceAll("[^a-zA-Z0-9._-]", "_");
        return sanitized + ".json";
    }

    // Cache file for a key, or null when the cache directory is unavailable
    @Nullable
    private static File b(@NonNull Context context, @NonNull String uuid) {
        try {
            File cacheDir = new File(context.getCacheDir(), "prebid_render_cache");
            // exists() is checked first because mkdirs() also returns false when the directory is
            // already there.
            if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                LogUtil.d(a, "getCacheFile: Failed to create cache directory: " + cacheDir.getAbsolutePath());
                return null;
            }
            return new File(cacheDir, d(uuid));
        } catch (Exception e) {
            LogUtil.d(a, "getCacheFile: Failed to access cache directory: " + e.getMessage());
            return null;
        }
    }

    /**
     * Remove cached response from memory and disk.
     */
    public static void a(@Nullable Context context, @Nullable String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return;
        }

        // The memory entry is removed even when context is null; the disk file is then kept.
        b.remove(uuid);

        if (context == null) {
            return;
        }

        File cacheFile = b(context, uuid);
        if (cacheFile != null && cacheFile.exists()) {
            if (!cacheFile.delete()) {
                LogUtil.n(a, "clear: Failed to delete cache file: " + cacheFile.getAbsolutePath());
            }
        }
    }

    private static class CacheEntry {
        final String a;
        final long b;
        final long c;

        CacheEntry(String response, long timestamp, long ttl) {
            this.a = response;
            this.b = timestamp;
            this.c = ttl;
        }

        // True once more than the time-to-live has passed since the timestamp
        boolean a() {
            // The comparison is strict: with ts = 1000 and ttl = 500, the entry is valid at 1500
            // and expired at 1501.
            return System.currentTimeMillis() - b > c;
        }
    }
}
