/*
 * Caches drama play lists in memory and in a preference store, and fetches them from the drama
 * service on a miss. fetchPlayList queues each callback under its dramaId, then either answers the
 * whole queue from a fresh cache or starts one network request whose response drains the queue
 * and, on success, fills both caches. loadLocalCache reads the disk entry only once per dramaId
 * until invalidateCache clears the marker, and entries older than eight hours are dropped. The
 * four concurrent maps are shared state: cached lists, waiting callbacks, in-flight markers and
 * disk-read markers.
 */
package app.drama3;

import com.rentavio.bridge.gen.RServiceManager;
import com.rentavio.bridge.gen.models.DramaPlayDetail;
import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import result.ApiResponse2;
import result.ResponseListener;
import app.logging.AppLogger;
import app.prefs.PreferenceStores;

/**
 * 单例剧集预加载/缓存控制器
 */
public class DramaPreloader {

    /**
     * Holder idiom: the instance is created when this nested class is first initialized, and JVM
     * class initialization makes that happen once and thread-safely.
     */
    private static abstract class InstanceHolder {

        private static final DramaPreloader instance = new DramaPreloader();

        static DramaPreloader getInstance() {
            return instance;
        }
    }

    public static DramaPreloader getInstance() {
        return InstanceHolder.getInstance();
    }

    private DramaPreloader() {
    }

    /**
     * dramaId to its PlayListCache.
     */
    private final ConcurrentHashMap playListCache = new ConcurrentHashMap();
    /**
     * dramaId to a CopyOnWriteArraySet of callbacks waiting for that list. Enqueuing and the
     * response's removal both lock on this map.
     */
    private final ConcurrentHashMap pendingCallbacks = new ConcurrentHashMap();
    /**
     * Marks a dramaId whose network request is in flight, so that only one request runs per id.
     */
    private final ConcurrentHashMap fetchingDramaIds = new ConcurrentHashMap();
    /**
     * Marks a dramaId whose disk entry has already been read, so later loadLocalCache calls skip
     * the read.
     */
    private final ConcurrentHashMap loadedFromDisk = new ConcurrentHashMap();

    /**
     * 使指定 dramaId 的缓存失效
     */
    public void invalidateCache(String dramaId) {
        // Clearing the in-flight marker lets the next fetchPlayList start a new request even while
        // an older one is still pending. Clearing the disk marker lets the next load read the
        // store again.
        AppLogger.info("DramaPreloader", "invalidateCache for dramaId: " + dramaId);
        playListCache.remove(dramaId);
        loadedFromDisk.remove(dramaId);
        fetchingDramaIds.remove(dramaId);

        clearLocalCache(dramaId);
    }

    private void clearLocalCache(String dramaId) {
        try {
            // Uses the same store name and key prefix as loadLocalCache and writeLocalCache, so
            // all three touch the same entry.
            PreferenceStores.create("drama_preload_cache").putString("DramaPlayListCache_" + dramaId, null);
            AppLogger.info("DramaPreloader", "Cleared local cache for dramaId: " + dramaId);
        } catch (Exception e) {
            AppLogger.error("DramaPreloader", "Failed to clear local cache for dramaId: " + dramaId, e);
        }
    }

    // sync 操作由 putIfAbsent 保证，快速路径无锁

    private void loadLocalCache(String dramaId) {
        // putIfAbsent returns non-null if the id is already marked. The marker is set before
        // reading, so an empty, expired or unparseable entry is not read a second time.
        if (loadedFromDisk.putIfAbsent(dramaId, Boolean.TRUE) != null) {
            return;
        }

        try {
            // A missing key yields an empty object with no "playList", which leaves memory
            // untouched.
            JSONObject cacheObject = PreferenceStores.create("drama_preload_cache").getJsonObject("DramaPlayListCache_" + dramaId, new JSONObject());
            if (cacheObject.has("playList")) {
                JSONArray playListArray = cacheObject.optJSONArray("playList");
                if (playListArray != null && playListArray.length() > 0) {
                    List playList = new ArrayList();
                    for (int i = 0; i < playListArray.length(); i++) {
                        playList.add(playListArray.getString(i));
                    }
                    // A missing timestamp defaults to now, so such an entry counts as fresh for
                    // eight hours from this load.
                    long createTimeMs = cacheObject.optLong("createTimeMs", System.currentTimeMillis());

                    // 检查是否过有效期 (8小时 = 8 * 60 * 60 * 1000 ms)
                    if (System.currentTimeMillis() - createTimeMs < 8 * 60 * 60 * 1000) {
                        PlayListCache cache = new PlayListCache(dramaId, playList, createTimeMs);
                        playListCache.put(dramaId, cache);
                        AppLogger.info("DramaPreloader", "Loaded valid local cache for dramaId: " + dramaId + ", count: " + playList.size());
                    } else {
                        AppLogger.info("DramaPreloader", "Local cache expired for dramaId: " + dramaId + ", clearing...");
                        clearLocalCache(dramaId);
                    }
                }
            }
        } catch (Exception e) {
            // Any parse error also deletes the stored entry so it is not kept.
            AppLogger.error("DramaPreloader", "Failed to parse local cache for dramaId: " + dramaId, e);
            clearLocalCache(dramaId);
        }
    }

    /**
     * Writes {"createTimeMs": ..., "playList": [...]}, the shape loadLocalCache expects. Only
     * JSONException is caught here.
     */
    private void writeLocalCache(String dramaId, PlayListCache playListCache) {

        try {
            var jsonObject = new JSONObject();
            jsonObject.put("createTimeMs", playListCache.getCreateTimeMs());

            var playListArray = new JSONArray();
            var playList = playListCache.getPlayList();
            if (playList != null) {
                Iterator iterator = playList.iterator();
                while (iterator.hasNext()) {
                    playListArray.put((String) iterator.next());
                }
            }
            jsonObject.put("playList", playListArray);

            PreferenceStores.create("drama_preload_cache").putJsonObject("DramaPlayListCache_" + dramaId, jsonObject);
            AppLogger.info("DramaPreloader", "Saved local cache for dramaId: " + dramaId + ", count: " + playListArray.length());
        } catch (JSONException e) {
            AppLogger.error("DramaPreloader", "Failed to save local cache for dramaId: " + dramaId, e);
        }
    }

    /**
     * 获取缓存
     */
    public List getCachedPlayList(String dramaId) {
        // Returns a read-only view, or null. Because the disk is read only once per id, a stale
        // memory entry found after that read also gives null. The stale entry is not removed.
        var cache = (PlayListCache) playListCache.get(dramaId);
        if (cache != null && cache.isFresh()) {
            return cache.getPlayList();
        }
        // 内存无数据/过期，尝试从本地加载
        loadLocalCache(dramaId);
        cache = (PlayListCache) playListCache.get(dramaId);
        if (cache != null && cache.isFresh()) {
            return cache.getPlayList();
        }
        return null;
    }

    /**
     * 缓存命中则同步直出；未命中则网络拉取
     */
    public void fetchPlayList(String dramaId, JoliCallback iRequestCallback) {

        // With no callback there is nothing to answer, so the method neither loads nor fetches.
        if (iRequestCallback == null) {
            AppLogger.warn("DramaPreloader", "getOrCacheLatestDramaPlayUrlList callback is null for dramaId: " + dramaId);
            return;
        }

        // Loading from disk first lets a persisted fresh list answer without going to the network.
        loadLocalCache(dramaId);

        // Callback 一定进队列
        synchronized (pendingCallbacks) {
            var callbacks = (CopyOnWriteArraySet) pendingCallbacks.get(dramaId);
            if (callbacks == null) {
                var newSet = new CopyOnWriteArraySet();
                // putIfAbsent keeps any set that another thread inserted in the meantime, so no
                // queued callback is lost.
                callbacks = (CopyOnWriteArraySet) pendingCallbacks.putIfAbsent(dramaId, newSet);
                if (callbacks == null) {
                    callbacks = newSet;
                }
            }

            // The set ignores a second add of an equal callback, so that callback is answered only
            // once.
            callbacks.add(iRequestCallback);
        }

        // 2，有缓存直接回调成功
        var cache = (PlayListCache) playListCache.get(dramaId);
        // Drains every queued callback, including ones that were waiting on an in-flight request.
        // That request's response then finds no set, or finds a newer one.
        if (cache != null && cache.isFresh()) {
            CopyOnWriteArraySet removed = (CopyOnWriteArraySet) pendingCallbacks.remove(dramaId);
            if (removed != null) {
                List playList = cache.getPlayList();
                Iterator iDataCallback = removed.iterator();
                while (iDataCallback.hasNext()) {
                    ((JoliCallback) iDataCallback.next()).onResult(JoliResult.success(playList));
                }
                removed.clear();
            }
            return;
        }

        // 缓存已过期，清除内存和本地缓存
        if (cache != null) {
            // The stale list is removed from memory and disk. The disk marker stays set, so the
            // disk is not read again.
            playListCache.remove(dramaId);
            clearLocalCache(dramaId);
        }

        // 3，还没缓存，开始请求

        // race. 只允许上一个请求执行
        if (fetchingDramaIds.putIfAbsent(dramaId, Boolean.TRUE) != null) {
            AppLogger.debug("DramaPreloader", "Already fetching playlist for dramaId: " + dramaId);
            return; // 已有请求在飞
        }

        AppLogger.info("DramaPreloader", "Fetching playlist from server for dramaId: " + dramaId);
        RServiceManager.getDramaService().getDramaPlayList(dramaId, new ResponseListener() {
            public void handleResponse(ApiResponse2 iRequestResult) {
                CopyOnWriteArraySet removed;
                // Taking the same lock as enqueuing ensures each callback is either in this
                // drained set or in a new set. A caller arriving later and finding no fresh cache
                // starts its own request.
                synchronized (pendingCallbacks) {
                    removed = (CopyOnWriteArraySet) pendingCallbacks.remove(dramaId);
                    fetchingDramaIds.remove(dramaId);
                }

                // A response fails if the result or its data is null, if success is false, or if
                // hls_h264_play_list is null. Nothing is cached on failure, so the next call
                // retries.
                if (iRequestResult == null || !iRequestResult.success || iRequestResult.data == null || ((DramaPlayDetail) iRequestResult.data).hls_h264_play_list == null) {
                    String info = iRequestResult != null ? iRequestResult.message : "null result";
                    AppLogger.error("DramaPreloader", "Failed to fetch playlist for dramaId: " + dramaId + ", error: " + info);
                    if (removed != null) {
                        Iterator iterator = removed.iterator();
                        while (iterator.hasNext()) {
                            ((JoliCallback) iterator.next()).onResult(JoliResult.fail("FAIL_PLAY_LIST_FAIL", "Failed to fetch playlist: " + info, new ArrayList()));
                        }
                        removed.clear();
                    }
                    return;
                }

                AppLogger.info("DramaPreloader", "Successfully fetched playlist for dramaId: " + dramaId + ", count: " + ((DramaPlayDetail) iRequestResult.data).hls_h264_play_list.size());

                // 网络成功，存入缓存
                var newCache = new PlayListCache(dramaId, ((DramaPlayDetail) iRequestResult.data).hls_h264_play_list, System.currentTimeMillis());
                playListCache.put(dramaId, newCache);
                // The disk write happens before the callbacks run. A write failure is only logged.
                writeLocalCache(dramaId, newCache);

                // 回调执行回调
                if (removed != null) {
                    // Every waiter receives the same read-only view.
                    List newPlayList = newCache.getPlayList();
                    Iterator callback = removed.iterator();
                    while (callback.hasNext()) {
                        ((JoliCallback) callback.next()).onResult(JoliResult.success(newPlayList));
                    }
                    removed.clear();
                }
            }

            @Override
            public void onResult(Object o) {
                // The service calls onResult, which casts the response to ApiResponse2 and hands
                // it to handleResponse.
                handleResponse((ApiResponse2) o);
            }
        });
    }
}
