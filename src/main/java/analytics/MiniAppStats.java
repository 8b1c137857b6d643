/*
 * Turns SDK lifecycle points into named analytics events: ad-game launch, meta and package
 * loading, launch and finish, exceptions, and the web container, drama, icon and VIP screens. Each
 * call builds its own HashMap, so calls share no map. The only writes outside the map are the
 * timestamps that reportDomReady and reportLaunchResult store on the LaunchContext. Methods that
 * take an AnalyticsEvent or LaunchContext report against that session; the drama, icon, VIP,
 * web-container and webview methods read AnalyticsEvent.current() instead.
 */
package analytics;

import android.net.Uri;

import com.quavivel.android.sdk.platform.api.DramaDetailConfig;

import java.util.HashMap;
import java.util.Map;

import app.config.AnalyticsEvent;
import launch.LaunchContext;
import app.logging.AppLogger;
import analytics2.EventReporter2;

/**
 * These static helpers build a flat parameter map for each event and hand it to EventReporter2.
 * Most events are split by isGame() into a game name and an "mp_app_" name, and some are dropped
 * for non-games. Events leave in three ways: enqueued as an analytics2.AnalyticsEvent, sent with
 * reportWithSource, or sent with reportSimple when no AnalyticsEvent is passed in.
 */
public abstract class MiniAppStats {
    /**
     * Encodes flags as 1 or 0 for the success and from_local fields, so true becomes 1 and false
     * becomes 0.
     */
    public static int boolToInt(boolean value) {
        return value ? 1 : 0;
    }

    /**
     * The ad-game methods use reportSimple with no AnalyticsEvent, so the passed arguments are the
     * only context the event carries; the long durations are autoboxed to Long.
     */
    public static void reportAdGameLaunchDuration(String gameId, long durationMs, long gameLoadDurationMs, String abGroup) {
        HashMap hashMap = new HashMap();
        hashMap.put("game_id", gameId);
        hashMap.put("duration_ms", durationMs);
        hashMap.put("game_load_duration_ms", gameLoadDurationMs);
        hashMap.put("ab_group", abGroup);
        EventReporter2.reportSimple("joli_rd_ad_game_launch_duration", hashMap);
    }

    public static void reportAdGameLaunchRequest(String gameId, String orientation) {
        HashMap hashMap = new HashMap();
        hashMap.put("game_id", gameId);
        hashMap.put("orientation", orientation);
        EventReporter2.reportSimple("joli_rd_ad_game_launch_request", hashMap);
    }

    public static void reportAdGameLaunchShow(String gameId, String orientation, String adSource, String abGroup) {
        HashMap hashMap = new HashMap();
        hashMap.put("game_id", gameId);
        hashMap.put("orientation", orientation);
        hashMap.put("ad_source", adSource);
        hashMap.put("ab_group", abGroup);
        EventReporter2.reportSimple("joli_rd_ad_game_launch_show", hashMap);
    }

    /**
     * Records the load duration that led to the fast-load skip, keyed by game_id.
     */
    public static void reportAdGameLaunchSkipFastLoad(String gameId, long loadDurationMs) {
        HashMap hashMap = new HashMap();
        hashMap.put("game_id", gameId);
        hashMap.put("load_duration_ms", loadDurationMs);
        EventReporter2.reportSimple("joli_rd_ad_game_launch_skip_fast_load", hashMap);
    }

    /**
     * The map is filled before the isGame check, so for non-games it is built and then dropped
     * without sending; games get success as 1 or 0 beside duration and err_msg.
     */
    public static void reportCloudSyncResult(AnalyticsEvent analyticsEvent, long duration, boolean success, String errMsg) {
        HashMap hashMap = new HashMap();
        hashMap.put("success", Integer.valueOf(boolToInt(success)));
        hashMap.put("duration", Long.valueOf(duration));
        hashMap.put("err_msg", errMsg);
        if (!analyticsEvent.isGame()) {
            return;
        }
        EventReporter2.reportWithSource(analyticsEvent, "mp_cloud_sync_result", hashMap);
    }

    /**
     * Both branches enqueue the same one-key map through createNow and differ only in the event
     * name.
     */
    public static void reportContainerDestroy(AnalyticsEvent analyticsEvent, String triggerFrom) {
        HashMap hashMap = new HashMap();
        hashMap.put("trigger_from", triggerFrom);
        if (analyticsEvent.isGame()) {
            EventReporter2.enqueue(analytics2.AnalyticsEvent.createNow(analyticsEvent, "mp_game_container_destroy", hashMap));
        } else {
            EventReporter2.enqueue(analytics2.AnalyticsEvent.createNow(analyticsEvent, "mp_app_container_destroy", hashMap));
        }
    }

    public static void reportDomReady(LaunchContext launchContext) {
        HashMap hashMap = new HashMap();
        if (launchContext.event.isGame()) {
            // Only game launches stamp the DOM-ready time on the shared LaunchContext; the app
            // branch below enqueues its event without touching the context.
            launchContext.setDomReadyTime(System.currentTimeMillis());
            EventReporter2.enqueue(analytics2.AnalyticsEvent.createNow(launchContext.event, "mp_load_domready", hashMap));
            return;
        }
        EventReporter2.enqueue(analytics2.AnalyticsEvent.createNow(launchContext.event, "mp_app_load_domready", hashMap));
    }

    /**
     * dramaDetailConfig must be non-null because dramaId is read from it directly; the event is
     * attributed to whatever AnalyticsEvent.current() returns at call time.
     */
    public static void reportDramaOpen(DramaDetailConfig dramaDetailConfig) {
        HashMap hashMap = new HashMap();
        hashMap.put("module", "drama");
        hashMap.put("drama_id", dramaDetailConfig.dramaId);
        EventReporter2.reportWithSource(AnalyticsEvent.current(), "mmp_open_drama", hashMap);
    }

    /**
     * Logs locally first, then reports the same pair as mp_runtime_exception with no extra fields;
     * errType "js" with errMsg "boom" is logged as "js:boom".
     */
    public static void reportException(AnalyticsEvent analyticsEvent, String errType, String errMsg) {
        AppLogger.error("Exception", errType + ":" + errMsg);
        reportRuntimeException(analyticsEvent, errType, errMsg, null);
    }

    /**
     * Both durations are passed in by the caller; nothing here derives game_duration from
     * total_duration.
     */
    public static void reportGameFinish(AnalyticsEvent analyticsEvent, String triggerFrom, long totalDuration, long gameDuration) {
        HashMap hashMap = new HashMap();
        hashMap.put("trigger_from", triggerFrom);
        hashMap.put("total_duration", Long.valueOf(totalDuration));
        hashMap.put("game_duration", Long.valueOf(gameDuration));
        if (analyticsEvent.isGame()) {
            EventReporter2.enqueue(analytics2.AnalyticsEvent.createNow(analyticsEvent, "mp_game_finish", hashMap));
        } else {
            EventReporter2.enqueue(analytics2.AnalyticsEvent.createNow(analyticsEvent, "mp_app_finish", hashMap));
        }
    }

    /**
     * scene is fixed to "loading" for both icon events, so they carry no other screen label; rank
     * is stored as an Integer as given.
     */
    public static void reportGameIconClick(String originMpId, String mpId, int rank) {
        HashMap hashMap = new HashMap();
        hashMap.put("origin_mp_id", originMpId);
        hashMap.put("mp_id", mpId);
        hashMap.put("rank", Integer.valueOf(rank));
        hashMap.put("scene", "loading");
        EventReporter2.reportWithSource(AnalyticsEvent.current(), "game_icon_click", hashMap);
    }

    public static void reportGameIconShow(String originMpId, String mpId, int rank) {
        HashMap hashMap = new HashMap();
        hashMap.put("origin_mp_id", originMpId);
        hashMap.put("mp_id", mpId);
        hashMap.put("rank", Integer.valueOf(rank));
        hashMap.put("scene", "loading");
        EventReporter2.reportWithSource(AnalyticsEvent.current(), "game_icon_show", hashMap);
    }

    public static void reportGameOpenRetryClick(AnalyticsEvent analyticsEvent, String triggerFrom) {
        HashMap hashMap = new HashMap();
        hashMap.put("trigger_from", triggerFrom);
        // Games go through the queue while apps are sent with reportWithSource, so the two halves
        // of this event leave by different channels.
        if (analyticsEvent.isGame()) {
            EventReporter2.enqueue(analytics2.AnalyticsEvent.createNow(analyticsEvent, "mp_game_open_retry_click", hashMap));
        } else {
            EventReporter2.reportWithSource(analyticsEvent, "mp_app_game_open_retry_click", hashMap);
        }
    }

    /**
     * Passes null extra, so only errType and errMsg are sent.
     */
    public static void reportJsSdkException(AnalyticsEvent analyticsEvent, String errType, String errMsg) {
        reportJsSdkExceptionDetail(analyticsEvent, errType, errMsg, null);
    }

    /**
     * Uses camelCase keys errType and errMsg, not the err_type and err_msg of
     * reportRuntimeException. Entries from extra are added after the fixed keys, so an extra key
     * named errType replaces the passed value. There is no isGame check, so games and apps share
     * the one event name.
     */
    public static void reportJsSdkExceptionDetail(AnalyticsEvent analyticsEvent, String errType, String errMsg, Map extra) {
        HashMap hashMap = new HashMap();
        hashMap.put("errType", errType);
        hashMap.put("errMsg", errMsg);
        if (extra != null) {
            hashMap.putAll(extra);
        }
        EventReporter2.enqueue(analytics2.AnalyticsEvent.createNow(analyticsEvent, "mp_jssdk_exception", hashMap));
    }

    /**
     * For games two events leave: mp_launch is enqueued first with the empty map, then module and
     * game_id are put into that same HashMap instance before it is passed on for mmp_open_game.
     */
    public static void reportLaunch(LaunchContext launchContext) {
        HashMap hashMap = new HashMap();
        if (launchContext.event.isGame()) {
            EventReporter2.enqueue(analytics2.AnalyticsEvent.createNow(launchContext.event, "mp_launch", hashMap));
            hashMap.put("module", "game");
            hashMap.put("game_id", launchContext.event.getKey());
            EventReporter2.reportWithSource(launchContext.event, "mmp_open_game", hashMap);
            return;
        }
        // Apps send only mp_app_launch, through reportWithSource, and get no mmp_open event.
        EventReporter2.reportWithSource(launchContext.event, "mp_app_launch", hashMap);
    }

    public static void reportLaunchResult(LaunchContext launchContext, int result, String errCode) {
        // The launch-result time is stamped on the context for games and apps alike, before the
        // map is built.
        launchContext.setLaunchResultTime(System.currentTimeMillis());
        HashMap hashMap = new HashMap();
        hashMap.put("result", Integer.valueOf(result));
        // load_cp_duration is the milliseconds since the CP load start, or -1 when no start was
        // recorded (start not above 0). For example, a start of 1000 and a clock of 4500 give
        // 3500. The clock is read again here, so the value can differ slightly from the stored
        // launch-result time.
        if (launchContext.getCpLoadStartTime() > 0) {
            hashMap.put("load_cp_duration", Long.valueOf(System.currentTimeMillis() - launchContext.getCpLoadStartTime()));
        } else {
            hashMap.put("load_cp_duration", -1);
        }
        hashMap.put("err_code", errCode);
        if (launchContext.event.isGame()) {
            EventReporter2.enqueue(analytics2.AnalyticsEvent.createNow(launchContext.event, "mp_launch_result", hashMap));
        } else {
            EventReporter2.enqueue(analytics2.AnalyticsEvent.createNow(launchContext.event, "mp_app_launch_result", hashMap));
        }
    }

    public static void reportMetaLoadResult(AnalyticsEvent analyticsEvent, boolean success, String errCode, String errMsg, boolean fromLocal, long duration) {
        HashMap hashMap = new HashMap();
        hashMap.put("from_local", Integer.valueOf(boolToInt(fromLocal)));
        hashMap.put("success", Integer.valueOf(boolToInt(success)));
        hashMap.put("err_code", errCode);
        hashMap.put("err_msg", errMsg);
        hashMap.put("duration", Long.valueOf(duration));
        // Games only: the five fields are built for every call but sent only when isGame() holds.
        if (!analyticsEvent.isGame()) {
            return;
        }
        EventReporter2.reportWithSource(analyticsEvent, "mp_meta_load_result", hashMap);
    }

    public static void reportMetaLoadStart(AnalyticsEvent analyticsEvent) {
        HashMap hashMap = new HashMap();
        // Games only; the event carries an empty map.
        if (!analyticsEvent.isGame()) {
            return;
        }
        EventReporter2.reportWithSource(analyticsEvent, "mp_meta_load_start", hashMap);
    }

    public static void reportMetaRequestResult(AnalyticsEvent analyticsEvent, String triggerFrom, String result, String errMsg) {
        reportMetaRequestResultDetail(analyticsEvent, triggerFrom, result, errMsg, null);
    }

    /**
     * Entries from extra are added after the fixed keys and can override trigger_from, result or
     * err_msg. Without an early return, non-games still build the map, and nothing is enqueued for
     * them.
     */
    public static void reportMetaRequestResultDetail(AnalyticsEvent analyticsEvent, String triggerFrom, String result, String errMsg, Map extra) {
        HashMap hashMap = new HashMap();
        hashMap.put("trigger_from", triggerFrom);
        hashMap.put("result", result);
        hashMap.put("err_msg", errMsg);
        if (extra != null) {
            hashMap.putAll(extra);
        }
        if (analyticsEvent.isGame()) {
            EventReporter2.enqueue(analytics2.AnalyticsEvent.createNow(analyticsEvent, "mp_meta_request_result", hashMap));
        }
    }

    public static void reportMetaRequestStart(AnalyticsEvent analyticsEvent, String triggerFrom) {
        HashMap hashMap = new HashMap();
        hashMap.put("trigger_from", triggerFrom);
        if (!analyticsEvent.isGame()) {
            return;
        }
        EventReporter2.enqueue(analytics2.AnalyticsEvent.createNow(analyticsEvent, "mp_meta_request_start", hashMap));
    }

    /**
     * The package-loading methods, reportPkgInfoReady through reportPkgLoadStart, report both
     * games and apps with reportWithSource, differing only by the mp_app_ prefix.
     */
    public static void reportPkgInfoReady(AnalyticsEvent analyticsEvent, long duration) {
        HashMap hashMap = new HashMap();
        hashMap.put("duration", Long.valueOf(duration));
        if (analyticsEvent.isGame()) {
            EventReporter2.reportWithSource(analyticsEvent, "mp_pkg_info_ready", hashMap);
        } else {
            EventReporter2.reportWithSource(analyticsEvent, "mp_app_pkg_info_ready", hashMap);
        }
    }

    public static void reportPkgLoadComplete(AnalyticsEvent analyticsEvent, long duration) {
        HashMap hashMap = new HashMap();
        hashMap.put("duration", Long.valueOf(duration));
        if (analyticsEvent.isGame()) {
            EventReporter2.reportWithSource(analyticsEvent, "mp_pkg_load_complete", hashMap);
        } else {
            EventReporter2.reportWithSource(analyticsEvent, "mp_app_pkg_load_complete", hashMap);
        }
    }

    public static void reportPkgLoadEntryComplete(AnalyticsEvent analyticsEvent, long duration) {
        HashMap hashMap = new HashMap();
        hashMap.put("duration", Long.valueOf(duration));
        if (analyticsEvent.isGame()) {
            EventReporter2.reportWithSource(analyticsEvent, "mp_pkg_load_entry_complete", hashMap);
        } else {
            EventReporter2.reportWithSource(analyticsEvent, "mp_app_pkg_load_entry_complete", hashMap);
        }
    }

    /**
     * Failure events add err_code and err_msg to the duration used by the other package-loading
     * events.
     */
    public static void reportPkgLoadFail(AnalyticsEvent analyticsEvent, long duration, String errCode, String errMsg) {
        HashMap hashMap = new HashMap();
        hashMap.put("err_code", errCode);
        hashMap.put("duration", Long.valueOf(duration));
        hashMap.put("err_msg", errMsg);
        if (analyticsEvent.isGame()) {
            EventReporter2.reportWithSource(analyticsEvent, "mp_pkg_load_fail", hashMap);
        } else {
            EventReporter2.reportWithSource(analyticsEvent, "mp_app_pkg_load_fail", hashMap);
        }
    }

    public static void reportPkgLoadHeadComplete(AnalyticsEvent analyticsEvent, long duration) {
        HashMap hashMap = new HashMap();
        hashMap.put("duration", Long.valueOf(duration));
        if (analyticsEvent.isGame()) {
            EventReporter2.reportWithSource(analyticsEvent, "mp_pkg_load_head_complete", hashMap);
        } else {
            EventReporter2.reportWithSource(analyticsEvent, "mp_app_pkg_load_head_complete", hashMap);
        }
    }

    public static void reportPkgLoadStart(AnalyticsEvent analyticsEvent) {
        HashMap hashMap = new HashMap();
        if (analyticsEvent.isGame()) {
            EventReporter2.reportWithSource(analyticsEvent, "mp_pkg_load_start", hashMap);
        } else {
            EventReporter2.reportWithSource(analyticsEvent, "mp_app_pkg_load_start", hashMap);
        }
    }

    /**
     * Shared sink for runtime errors, which reportException also feeds. Keys from extra are added
     * last and can override err_type or err_msg. It is enqueued for games and apps under one name.
     */
    public static void reportRuntimeException(AnalyticsEvent analyticsEvent, String errType, String errMsg, Map extra) {
        HashMap hashMap = new HashMap();
        hashMap.put("err_type", errType);
        hashMap.put("err_msg", errMsg);
        if (extra != null) {
            hashMap.putAll(extra);
        }
        EventReporter2.enqueue(analytics2.AnalyticsEvent.createNow(analyticsEvent, "mp_runtime_exception", hashMap));
    }

    public static void reportSchemaAccess(String mpId, String scene, boolean enabled, String schema) {
        HashMap hashMap = new HashMap();
        // When enabled is false nothing is built or sent, so the flag itself never appears in any
        // event.
        if (enabled) {
            hashMap.put("module", "game");
            hashMap.put("mp_id", mpId);
            hashMap.put("scene", scene);
            hashMap.put("schema", schema);
            EventReporter2.reportSimple("mp_schema_access", hashMap);
        }
    }

    public static void reportVipMembershipShow(String vipSource) {
        HashMap hashMap = new HashMap();
        // item_type is fixed to "drama"; only vip_source varies per call.
        hashMap.put("item_type", "drama");
        hashMap.put("vip_source", vipSource);
        EventReporter2.reportWithSource(AnalyticsEvent.current(), "vip_membership_show", hashMap);
    }

    public static void reportWebContainerOpen(String url) {
        HashMap hashMap = new HashMap();
        hashMap.put("url", url);
        // getHost returns null when the string has no authority part, such as a bare path, and
        // domain is then stored as null next to the full url.
        hashMap.put("domain", Uri.parse(url).getHost());
        EventReporter2.enqueue(analytics2.AnalyticsEvent.createNow(AnalyticsEvent.current(), "web_container_open", hashMap));
    }

    /**
     * Sent against the current event through reportWithSource rather than enqueued.
     */
    public static void reportWebviewRuntimeError(String errorType, String errorMsg) {
        HashMap hashMap = new HashMap();
        hashMap.put("error_type", errorType);
        hashMap.put("error_msg", errorMsg);
        EventReporter2.reportWithSource(AnalyticsEvent.current(), "webview_runtime_error", hashMap);
    }
}
