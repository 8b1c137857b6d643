/*
 * Static helpers that turn ad cache, fetch, init, load, retry and show outcomes into analytics
 * events. Each method fills a fresh property map and passes it to EventReporter2.reportSimple
 * under a fixed event name. Booleans are converted with MiniAppStats.boolToInt. Methods that take
 * extraProps copy them in first, so the fixed keys win when a name clashes.
 */
package ad.preload;

import analytics.MiniAppStats;
import analytics2.EventReporter2;

import java.util.HashMap;

/**
 * Declared abstract and holding only static methods, so it acts as a namespace and is never
 * instantiated.
 */
public abstract class AdEvents {
    public static void reportCacheHit(String scenario, String adType, String adUnitId) {
        HashMap<String, Object> props = new HashMap<>();
        props.put("biz_scene", scenario);
        props.put("ad_type", adType);
        props.put("ad_unit_id", adUnitId);
        EventReporter2.reportSimple("joli_rd_ad_cache_hit", props);
    }

    public static void reportCacheMiss(String scenario, String adType, String adUnitId) {
        HashMap<String, Object> props = new HashMap<>();
        props.put("biz_scene", scenario);
        props.put("ad_type", adType);
        props.put("ad_unit_id", adUnitId);
        EventReporter2.reportSimple("joli_rd_ad_cache_miss", props);
    }

    /**
     * The drama id is sent as object_type and the episode id as object_id. isPreload is reported
     * as is_first_time, which AdModule.fetchAdInfo sets when no ad info list was cached yet.
     */
    public static void reportFetchFail(String scenario, String dramaId, String episodeId, boolean isPreload, String code, String message) {
        HashMap<String, Object> props = new HashMap<>();
        props.put("biz_scene", scenario);
        props.put("object_type", dramaId);
        props.put("object_id", episodeId);
        props.put("is_first_time", MiniAppStats.boolToInt(isPreload));
        props.put("err_code", code);
        props.put("err_msg", message);
        EventReporter2.reportSimple("joli_rd_ad_info_fetch_fail", props);
    }

    /**
     * Carries no biz_scene; the session id identifies the failed initialization instead.
     */
    public static void reportInitFail(String sessionId, String dramaId, String episodeId, String code, String message) {
        HashMap<String, Object> props = new HashMap<>();
        props.put("session_id", sessionId);
        props.put("object_type", dramaId);
        props.put("object_id", episodeId);
        props.put("err_code", code);
        props.put("err_msg", message);
        EventReporter2.reportSimple("joli_rd_ad_init_fail", props);
    }

    /**
     * attempt is -1 for a waterfall load and 0 to 2 for a retry chain, as AdModule.loadAd passes
     * it.
     */
    public static void reportLoadResult(String scenario, String adType, String adUnitId, int attempt, boolean success, String code, String message, HashMap<String, Object> extraProps) {
        HashMap<String, Object> props = new HashMap<>();
        // Extras go in before the fixed keys, so an extra named, for example, err_code is
        // overwritten by the code argument.
        if (extraProps != null) {
            props.putAll(extraProps);
        }
        props.put("biz_scene", scenario);
        props.put("ad_type", adType);
        props.put("ad_unit_id", adUnitId);
        props.put("attempt", attempt);
        props.put("success", MiniAppStats.boolToInt(success));
        props.put("err_code", code);
        props.put("err_msg", message);
        EventReporter2.reportSimple("joli_rd_ad_load_result", props);
    }

    /**
     * Sent once a retry chain reaches its limit; AdModule always passes 3 here.
     */
    public static void reportRetryGiveUp(String scenario, String adType, String adUnitId, int maxRetries) {
        HashMap<String, Object> props = new HashMap<>();
        props.put("biz_scene", scenario);
        props.put("ad_type", adType);
        props.put("ad_unit_id", adUnitId);
        props.put("max_retries", maxRetries);
        EventReporter2.reportSimple("joli_rd_ad_load_retry_giveup", props);
    }

    public static void reportLoadStart(String scenario, String adType, String adUnitId, int attempt, HashMap<String, Object> extraProps) {
        HashMap<String, Object> props = new HashMap<>();
        if (extraProps != null) {
            props.putAll(extraProps);
        }
        props.put("biz_scene", scenario);
        props.put("ad_type", adType);
        props.put("ad_unit_id", adUnitId);
        props.put("attempt", attempt);
        EventReporter2.reportSimple("joli_rd_ad_load_start", props);
    }

    /**
     * Unlike the load events, this one carries no ad unit id and no attempt.
     */
    public static void reportShow(String scenario, String adType, HashMap<String, Object> extraProps) {
        HashMap<String, Object> props = new HashMap<>();
        if (extraProps != null) {
            props.putAll(extraProps);
        }
        props.put("biz_scene", scenario);
        props.put("ad_type", adType);
        EventReporter2.reportSimple("joli_rd_ad_show", props);
    }
}
