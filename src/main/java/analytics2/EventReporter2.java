/*
 * Collects analytics events in a static in-memory queue and uploads them in batches, with a file
 * cache as fallback. reportEvent builds an event, offers it at once to the optional listener, then
 * enqueues it. Enqueueing triggers scheduleBatchReport, which either debounces through a delayed
 * flushTask or starts a single drain loop on a one-thread executor guarded by reportingBatch. Each
 * batch goes through reportEvents: it is forwarded to the SdkContext sink, serialized by
 * EventJsonBuilder and posted, and a failed post writes the payload to <flag>.json in the cache
 * directory. checkLocalCache later re-posts and deletes those files, and flush is a synchronous
 * variant that writes the cache before uploading.
 */
package analytics2;

import app.archive.FileUtil;
import app.archive.IdUtil;

import android.os.Build;
import android.os.SystemClock;

import com.quavivel.android.sdk.base.net.HttpMethod;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;

import app.network.NetworkApi;
import app.network.NetworkResponse;
import app.network.RequestConfig;
import app.logging.AppLogger;
import app.hostapi.HostApi;
import app.config.SdkInfo;
import executor.BackgroundExecutor;
import core.SdkContext;
import device.DeviceIds;

public abstract class EventReporter2 {

    /**
     * Shared by all producers and by both drain paths (the batch loop and flush).
     * ConcurrentLinkedQueue lets them poll without locks, and each polled event lands in exactly
     * one batch.
     */
    private static final ConcurrentLinkedQueue queue = new ConcurrentLinkedQueue();
    /**
     * True while a drain loop is running. compareAndSet in scheduleBatchReport keeps at most one
     * loop submitted at a time, and the loop's finally block clears the flag.
     */
    private static final AtomicBoolean reportingBatch = new AtomicBoolean(false);
    /**
     * Plays the same role for the cache sweep in checkLocalCache.
     */
    private static final AtomicBoolean reportingCache = new AtomicBoolean(false);
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static volatile String installReferer = "";
    /**
     * Minimum gap in milliseconds between starts of the drain loop, compared against
     * lastReportTime.
     */
    public static int flushIntervalMs = 5000;
    public static volatile long lastReportTime = 0L;
    private static final Set excludedEvents = buildExcludedEvents();
    /**
     * Minimum gap in milliseconds between cache sweeps, compared against lastCacheTime.
     */
    public static int cacheIntervalMs = 120000;
    public static volatile long lastCacheTime = 0L;
    private static volatile HostApi.EventSink listener = null;
    public static volatile boolean foreground;
    private static volatile Map commonParams = Collections.emptyMap();

    private static Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            AppLogger.info("EventReporter", "report by timeout flush");
            flushBatch();
        }
    };

    /**
     * Validates every value before publishing: null, String, Number and Boolean are kept, and
     * anything else throws IllegalArgumentException. The field is assigned only after the loop, so
     * the previously set map stays in effect on failure. The new map replaces the old one
     * wholesale rather than merging.
     */
    public static void setCommonParams(Map params) {
        Map filteredParams = new HashMap();
        for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
            Object value = entry.getValue();
            if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
                filteredParams.put(entry.getKey(), value);
            } else {
                throw new IllegalArgumentException("Host common param value must be a primitive type (String, Number, Boolean), but got " + value.getClass().getName() + " for key: " + (String) entry.getKey());
            }
        }
        commonParams = Collections.unmodifiableMap(filteredParams);
    }

    private static boolean isReportable(String eventName) {
        return !excludedEvents.contains(eventName);
    }

    /**
     * Example: a loop started at t=10000 sets lastReportTime. An enqueue at t=12000 falls within
     * the 5000 ms gap, so flushTask is reposted for 5001 ms later, and each further enqueue
     * cancels and reposts it. An enqueue at t=15000 or later passes the gap check and starts a
     * loop if none is running.
     */
    private static void scheduleBatchReport() {
        BackgroundExecutor.getHandler().removeCallbacks(flushTask);
        if (System.currentTimeMillis() - lastReportTime < flushIntervalMs) {
            BackgroundExecutor.getHandler().postDelayed(flushTask, 5001L);
        } else if (reportingBatch.compareAndSet(false, true)) {
            lastReportTime = System.currentTimeMillis();
            AppLogger.info("EventReporter", "start report loop");
            // The cache sweep is triggered from loop starts, and it rate-limits itself.
            checkLocalCache();
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        while (true) {
                            // Drains in batches of up to 500 until the queue is seen empty, so
                            // events enqueued while the loop runs are picked up by the same loop.
                            List eventList = takeEvents(500);
                            if (!eventList.isEmpty()) {
                                // Each batch gets its own flag, which becomes its cache file name
                                // if the post fails.
                                reportEventBatch(eventList, IdUtil.timestampRandomId() + "_evt");
                            } else {
                                AppLogger.info("EventReporter", "exit batch report loop.");
                                // The flag is cleared after the queue was seen empty, or when the loop fails.
                                return;
                            }
                        }
                    } finally {
                        getBatchFlag().set(false);
                    }
                }
            });
        }
    }

    static AtomicBoolean getBatchFlag() {
        return reportingBatch;
    }

    static AtomicBoolean getCacheFlag() {
        return reportingCache;
    }

    static void removeCachedEvents(String file) {
        deleteLocalCache(file);
    }

    static boolean reportCached(String events) {
        return postEvents(events);
    }

    static List takeEvents(int limit) {
        return pollEvents(limit);
    }

    static String getCacheDir() {
        return getEventCacheDir();
    }

    static void reportEventBatch(List events, String flag) {
        reportEvents(events, flag);
    }

    static void flushBatch() {
        scheduleBatchReport();
    }

    /**
     * Runs flush on the background executor so the caller does not block on polling and file
     * writes.
     */
    public static void flushAsync() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AppLogger.info("EventReporter", "execute async flush...");
                EventReporter2.flush();
            }
        });
    }

    /**
     * Writes the payload only when no file with this flag exists yet, so an existing cache file is
     * never overwritten. Write failures are logged and swallowed.
     */
    private static void cacheEventsToLocal(String flag, JSONArray events) {
        if (events.length() > 0) {
            AppLogger.info("EventReporter", "caching:" + flag);
            try {
                File cacheFile = new File(getEventCacheDir() + flag + ".json");
                cacheFile.getParentFile().mkdirs();
                if (!cacheFile.exists()) {
                    FileUtil.writeString(cacheFile, events.toString());
                }
            } catch (Exception e) {
                AppLogger.error("EventReporter", "cacheEventsToLocal fail:" + e.toString(), e);
            }
        }
    }

    /**
     * Returns early if the last sweep was less than cacheIntervalMs ago or a sweep is already
     * running. Otherwise the sweep runs on the background executor and clears reportingCache in
     * finally, even after a Throwable.
     */
    private static void checkLocalCache() {
        if (System.currentTimeMillis() - lastCacheTime < cacheIntervalMs) {
            return;
        }
        if (!reportingCache.compareAndSet(false, true)) {
            return;
        }
        lastCacheTime = System.currentTimeMillis();
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File[] cachedFiles = new File(getCacheDir()).listFiles();
                    if (cachedFiles != null && cachedFiles.length != 0) {
                        for (File file : cachedFiles) {
                            // Files whose lastModified is more than 3024000000 ms in the past are
                            // deleted without upload. So are names under 6 characters, which are
                            // too short to hold a flag plus ".json".
                            if (System.currentTimeMillis() - file.lastModified() > 3024000000L || file.getName().length() < 6) {
                                AppLogger.info("EventReporter", "clear old files" + file.getName());
                                file.delete();
                            } else {
                                try {
                                    String json = FileUtil.readString(file);
                                    // Content must be non-empty and bracketed like a JSON array;
                                    // anything else is deleted. A file whose post fails is left in
                                    // place for the next sweep, while one that throws during
                                    // processing is deleted.
                                    if (json != null && !(json = json.trim()).isEmpty() && json.startsWith("[") && json.endsWith("]")) {
                                        if (reportCached(json)) {
                                            // Strip the ".json" suffix to get the cache flag.
                                            removeCachedEvents(file.getName().substring(0, file.getName().length() - 5));
                                            AppLogger.info("EventReporter", "checkAndReportLocalCachedEvents success, processed file:" + cachedFiles.length);
                                        }
                                    } else {
                                        AppLogger.error("EventReporter", "invalid cached event file, delete: " + file.getName());
                                        file.delete();
                                    }
                                } catch (Exception e) {
                                    AppLogger.error("EventReporter", "checkAndReportLocalCachedEvents fail:" + e, e);
                                    file.delete();
                                }
                            }
                        }
                    }
                } catch (Throwable t) {
                    AppLogger.error("EventReporter", "checkAndReportLocalCachedEvents error: " + t.getMessage());
                } finally {
                    getCacheFlag().set(false);

                }
            }

        });
    }

    private static void deleteLocalCache(String flag) {
        File cacheFile = new File(getEventCacheDir() + flag + ".json");
        if (cacheFile.exists()) {
            AppLogger.info("EventReporter", "clearEventLocalCache:" + flag);
            cacheFile.delete();
        }
    }

    /**
     * Names listed here are withheld only from the host sinks in dispatchToListener and
     * reportEvents; they are still queued and uploaded.
     */
    private static Set buildExcludedEvents() {
        Set set = new HashSet();
        set.add("runtime_exception");
        set.add("mp_jssdk_exception");
        set.add("mp_runtime_exception");
        set.add("mp_meta_load_start");
        set.add("mp_meta_load_result");
        set.add("mp_meta_request_start");
        set.add("mp_meta_request_result");
        set.add("mp_cloud_sync_result");
        set.add("mp_pkg_load_start");
        set.add("mp_app_pkg_load_start");
        set.add("mp_pkg_load_head_complete");
        set.add("mp_app_pkg_load_head_complete");
        set.add("mp_pkg_load_entry_complete");
        set.add("mp_app_pkg_load_entry_complete");
        set.add("mp_pkg_info_ready");
        set.add("mp_app_pkg_info_ready");
        set.add("mp_pkg_load_complete");
        set.add("mp_app_pkg_load_complete");
        set.add("mp_pkg_load_fail");
        set.add("mp_app_pkg_load_fail");
        set.add("sync_invoke_exception");
        set.add("document_ready_execute_exception");
        set.add("doExit_execute_exception");
        set.add("doBackPress_execute_exception");
        set.add("joli_rd_net_request_start");
        set.add("joli_rd_net_request_result");
        set.add("webview_runtime_error");
        set.add("joli_rd_stream_load_result");
        set.add("joli_rd_ad_init_fail");
        set.add("joli_rd_ad_info_fetch_fail");
        set.add("joli_rd_ad_load_start");
        set.add("joli_rd_ad_load_result");
        set.add("joli_rd_ad_load_retry_giveup");
        set.add("joli_rd_ad_cache_hit");
        set.add("joli_rd_ad_cache_miss");
        set.add("joli_digital_cache_load_result");
        set.add("joli_digital_cache_clear");
        set.add("joli_digital_state_dispatched");
        return Collections.unmodifiableSet(set);
    }

    /**
     * Tries the default client first. If that response is not a success, it sends the same request
     * once more through sendWithHttpDns. Any exception yields false, which callers treat as a
     * failed upload to be cached.
     */
    private static boolean postEvents(String events) {
        try {
            RequestConfig request = new RequestConfig("https://collect.example/report");
            request.setMethod(HttpMethod.POST);
            request.setBody(events);
            request.getHeaders().put("content-type", "application/json");
            NetworkResponse response = NetworkApi.sendDefault(request);
            if (response.isSuccess()) {
                return true;
            }
            response = NetworkApi.sendWithHttpDns(request);
            AppLogger.warn("EventReporter", "report event  error: " + response.getStatusCode() + response.getBodyString());
            if (response.isSuccess()) {
                return true;
            } else {
                AppLogger.warn("EventReporter", "report event retry error: " + response.getStatusCode() + response.getBodyString());
                return false;
            }
        } catch (Exception e) {
            AppLogger.error("EventReporter", "report event error: " + e, e);
            return false;
        }
    }

    private static boolean postPayload(JSONArray payload) {
        return postEvents(payload.toString());
    }

    /**
     * Synchronously drains up to 3000 events. The payload is written to the cache before the
     * upload is handed to the background executor, so the events survive on disk if the upload
     * never runs. Reusing the same flag lets reportEvents delete that file on success, and on
     * failure the existing file is kept as is.
     */
    public static void flush() {
        long start = SystemClock.elapsedRealtime();
        List events = pollEvents(3000);
        if (events.isEmpty()) {
            return;
        }
        String flag = IdUtil.timestampRandomId() + "_flush";
        try {
            JSONArray payload = EventJsonBuilder.buildUploadPayload(events, SdkInfo.getAppName(), buildDeviceInfo());
            AppLogger.info("EventReporter", "flushing event:" + events.size());
            cacheEventsToLocal(flag, payload);
            AppLogger.info("EventReporter", "flushing event end cost:" + (SystemClock.elapsedRealtime() - start));
        } catch (Exception jse) {
            AppLogger.error("EventReporter", "report to server error" + jse, jse);
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                reportEventBatch(events, flag);
            }
        });
    }

    /**
     * Non-blocking: stops at the limit or when poll returns null, so the result can be empty.
     */
    private static List pollEvents(int limit) {
        List events = new ArrayList();
        while (events.size() < limit) {
            AnalyticsEvent event = (AnalyticsEvent) queue.poll();
            if (event == null) {
                break;
            }
            events.add(event);
        }
        return events;
    }

    private static ClientInfo buildDeviceInfo() {
        return new ClientInfo(SdkInfo.getConfigId(), "Android", SdkInfo.getAppVersion(), Build.MODEL, Build.BRAND, SdkInfo.getDeviceId(), "", null);
    }

    private static String getEventCacheDir() {
        return SdkInfo.getExternalSdkDir().getAbsolutePath() + "/events/";
    }

    public static Map getCommonParams() {
        return commonParams;
    }

    /**
     * Reads the volatile listener once into a local so the null check and the call use the same
     * sink. When DeviceIds reports an empty device id, the sink call, including building the
     * params, moves to the background executor instead of running on the caller's thread.
     */
    private static void dispatchToListener(AnalyticsEvent event) {
        final HostApi.EventSink sink = listener;
        if (sink == null) {
            return;
        }
        if (!isReportable(event.getName())) {
            return;
        }
        if (!DeviceIds.getDeviceId().isEmpty()) {
            sink.onEvent(event.getName(), event.getAllParams(true));
        } else {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    sink.onEvent(event.getName(), event.getAllParams(true));
                }
            });
        }
    }

    public static void reportWithSource(app.config.AnalyticsEvent source, String name, Map extra) {
        reportEvent(source, name, 0, extra);
    }

    public static void enqueue(AnalyticsEvent event) {
        queue.offer(event);
        scheduleBatchReport();
    }

    /**
     * Every event in the batch is forwarded to the sink before the upload is attempted, so sink
     * delivery does not depend on the post result. Success deletes any cache file under flag and
     * failure caches under flag; a serialization exception skips both.
     */
    private static void reportEvents(List events, String flag) {
        HostApi.EventSink eventListener = SdkContext.getInstance().getEventSink();
        for (AnalyticsEvent event : (List<AnalyticsEvent>) events) {
            AppLogger.debug("EventReporter", "reportEvent#" + event.getName() + ", params: " + event.getRawParams());
            if (eventListener != null && isReportable(event.getName())) {
                eventListener.onEvent(event.getName(), event.getAllParams(false));
            }
        }
        try {
            JSONArray payload = EventJsonBuilder.buildUploadPayload(events, SdkInfo.getAppName(), buildDeviceInfo());
            if (!postPayload(payload)) {
                cacheEventsToLocal(flag, payload);
                AppLogger.info("EventReporter", "report event fail, cached:" + events.size());
            } else {
                deleteLocalCache(flag);
                AppLogger.info("EventReporter", "report event success, processed:" + events.size());
            }
        } catch (Exception jse) {
            AppLogger.error("EventReporter", "report to server error" + jse.toString(), jse);
        }
    }

    public static void reportSimple(String name, Map extra) {
        reportWithSource(null, name, extra);
    }

    /**
     * The listener sees the event immediately, while the upload happens later through the queue.
     */
    public static void reportEvent(app.config.AnalyticsEvent source, String name, int type, Map extra) {
        AnalyticsEvent event = AnalyticsEvent.create(source, name, type, System.currentTimeMillis(), extra);
        dispatchToListener(event);
        enqueue(event);
    }

}
