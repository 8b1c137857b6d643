/*
 * Builds flat parameter maps from a DramaDetailContext and hands each one to EventReporter2 under
 * a fixed event name, with one static method per playback, route, share or collect event. Most
 * methods start from buildBaseParams, which reads the session, drama, episode and elapsed time
 * from the context at call time, then add event-specific keys. reportPlayEnd, reportPlayIcon,
 * reportPlayDrama and reportStart build their own map without the base keys. The AFV, Route and
 * PlayDrama methods also nest a map naming the Drama page with its dramaId and episodeNum. No
 * state is kept between calls, so the methods can be called in any order.
 */
package app.analytics.drama;

import java.util.HashMap;

import analytics2.EventReporter2;
import app.config.AnalyticsEvent;
import drama.detail.DramaDetailContext;

/**
 * Declared abstract and holds only static methods, so it is used without instances.
 */
public abstract class DramaEventReporter {

    /**
     * Common keys for the snake_case events. start_duration is the milliseconds since
     * ctx.getStartTime(), measured now: a context started at 1,000 and read at 4,500 yields 3,500.
     * Each call returns a fresh map, so callers may add keys freely.
     */
    private static HashMap buildBaseParams(DramaDetailContext ctx) {
        HashMap hashMap = new HashMap();
        hashMap.put("session_id", ctx.getSessionId());
        hashMap.put("drama_id", ctx.getDramaId());
        hashMap.put("episode_num", ctx.getCurrentEpisode());
        hashMap.put("start_duration", System.currentTimeMillis() - ctx.getStartTime());
        return hashMap;
    }

    public static void reportAfvCompleted(DramaDetailContext ctx, String type) {
        HashMap base = buildBaseParams(ctx);

        // Nested descriptor of the current page, {name: "Drama", params: {dramaId, episodeNum}}.
        // The same shape is rebuilt in each AFV method, in reportRoute and in reportPlayDrama, so
        // a change to it must be repeated in every copy.
        HashMap shdExt = new HashMap();
        HashMap shdParams = new HashMap();
        shdParams.put("dramaId", ctx.getDramaId());
        shdParams.put("episodeNum", ctx.getCurrentEpisode());
        shdExt.put("name", "Drama");
        shdExt.put("params", shdParams);

        base.put("type", type);
        base.put("location", shdExt);

        // Uses the reportEvent overload with an int argument: the AFV, PlayEnd and PlayDrama
        // events pass 0, Route passes 1 and PlayIcon passes 2.
        EventReporter2.reportEvent(AnalyticsEvent.current(), "CallAFVCompleted", 0, base);
    }

    public static void reportAfvError(DramaDetailContext ctx, String type, String errMsg) {
        HashMap base = buildBaseParams(ctx);

        HashMap shdExt = new HashMap();
        HashMap shdParams = new HashMap();
        shdParams.put("dramaId", ctx.getDramaId());
        shdParams.put("episodeNum", ctx.getCurrentEpisode());
        shdExt.put("name", "Drama");
        shdExt.put("params", shdParams);

        base.put("type", type);
        // errMsg is stored as given, null included.
        base.put("errMsg", errMsg);
        base.put("location", shdExt);

        EventReporter2.reportEvent(AnalyticsEvent.current(), "CallAFVError", 0, base);
    }

    public static void reportAfvLoad(DramaDetailContext ctx, String type) {
        HashMap base = buildBaseParams(ctx);

        HashMap shdExt = new HashMap();
        HashMap shdParams = new HashMap();
        shdParams.put("dramaId", ctx.getDramaId());
        shdParams.put("episodeNum", ctx.getCurrentEpisode());
        shdExt.put("name", "Drama");
        shdExt.put("params", shdParams);

        base.put("type", type);
        base.put("location", shdExt);

        EventReporter2.reportEvent(AnalyticsEvent.current(), "CallAFVLoad", 0, base);
    }

    public static void reportAfvPlaying(DramaDetailContext ctx, String type) {
        HashMap base = buildBaseParams(ctx);

        HashMap shdExt = new HashMap();
        HashMap shdParams = new HashMap();
        shdParams.put("dramaId", ctx.getDramaId());
        shdParams.put("episodeNum", ctx.getCurrentEpisode());
        shdExt.put("name", "Drama");
        shdExt.put("params", shdParams);

        base.put("type", type);
        base.put("location", shdExt);

        EventReporter2.reportEvent(AnalyticsEvent.current(), "CallAFVPlaying", 0, base);
    }

    public static void reportAfvRequest(DramaDetailContext ctx, String type) {
        HashMap base = buildBaseParams(ctx);

        HashMap shdExt = new HashMap();
        HashMap shdParams = new HashMap();
        shdParams.put("dramaId", ctx.getDramaId());
        shdParams.put("episodeNum", ctx.getCurrentEpisode());
        shdExt.put("name", "Drama");
        shdExt.put("params", shdParams);

        base.put("type", type);
        base.put("location", shdExt);

        EventReporter2.reportEvent(AnalyticsEvent.current(), "CallAFVRequest", 0, base);
    }

    public static void reportCollect(DramaDetailContext ctx, boolean isCollect) {
        HashMap base = buildBaseParams(ctx);
        // source is fixed to "sidebar" here and in reportShare. is_collect is sent as 1 or 0
        // rather than as a boolean.
        base.put("source", "sidebar");
        base.put("is_collect", isCollect ? 1 : 0);

        // reportWithSource takes no int argument, unlike reportEvent.
        EventReporter2.reportWithSource(AnalyticsEvent.current(), "drama_collect", base);
    }

    public static void reportContinue(DramaDetailContext ctx) {
        HashMap base = buildBaseParams(ctx);
        EventReporter2.reportWithSource(AnalyticsEvent.current(), "drama_continue", base);
    }

    public static void reportEnd(DramaDetailContext ctx) {
        HashMap base = buildBaseParams(ctx);
        EventReporter2.reportWithSource(AnalyticsEvent.current(), "drama_end", base);
    }

    public static void reportPause(DramaDetailContext ctx) {
        HashMap base = buildBaseParams(ctx);
        EventReporter2.reportWithSource(AnalyticsEvent.current(), "drama_pause", base);
    }

    public static void reportPlay(DramaDetailContext ctx, String scene, int processDuration,
                                  float currentPosition, int playSpeed) {
        HashMap base = buildBaseParams(ctx);
        base.put("scene", scene);
        base.put("current_position", processDuration);
        base.put("play_speed", currentPosition);

        // camelCase copies of the identifiers are added beside the base keys session_id, drama_id
        // and episode_num, so this payload carries both spellings.
        base.put("dramaId", ctx.getDramaId());
        base.put("episodeNum", ctx.getCurrentEpisode());
        base.put("process_duration", playSpeed);
        base.put("sessionId", ctx.getSessionId());
        // Replaces the start_duration set by buildBaseParams with a value measured a moment later.
        base.put("start_duration", System.currentTimeMillis() - ctx.getStartTime());
        EventReporter2.reportWithSource(AnalyticsEvent.current(), "drama_play", base);
    }

    public static void reportPlayEnd(DramaDetailContext ctx) {
        // Built without buildBaseParams, so this event carries only camelCase identifiers and no
        // start_duration.
        HashMap base = new HashMap();
        base.put("dramaId", ctx.getDramaId());
        base.put("episodeNum", ctx.getCurrentEpisode());
        base.put("sessionId", ctx.getSessionId());

        EventReporter2.reportEvent(AnalyticsEvent.current(), "PlayEnd", 0, base);
    }

    public static void reportPlayIcon(DramaDetailContext ctx, String type) {
        // Also built from scratch: only type and the camelCase drama and episode keys are sent.
        HashMap base = new HashMap();
        base.put("type", type);
        base.put("dramaId", ctx.getDramaId());
        base.put("episodeNum", ctx.getCurrentEpisode());

        EventReporter2.reportEvent(AnalyticsEvent.current(), "PlayIcon", 2, base);
    }

    public static void reportRoute(DramaDetailContext ctx) {
        HashMap base = buildBaseParams(ctx);

        HashMap shdExt = new HashMap();
        HashMap shdParams = new HashMap();
        shdParams.put("dramaId", ctx.getDramaId());
        shdParams.put("episodeNum", ctx.getCurrentEpisode());
        shdExt.put("name", "Drama");
        shdExt.put("params", shdParams);

        // Placed under the key target rather than location, unlike the AFV events.
        base.put("target", shdExt);

        EventReporter2.reportEvent(AnalyticsEvent.current(), "Route", 1, base);
    }

    public static void reportShare(DramaDetailContext ctx) {
        HashMap base = buildBaseParams(ctx);
        base.put("source", "sidebar");
        EventReporter2.reportWithSource(AnalyticsEvent.current(), "drama_share", base);
    }

    public static void reportPlayDrama(DramaDetailContext ctx, int duration) {
        // Assembled without the base map. start_duration is computed inline in the same way, and
        // name carries the drama name.
        HashMap params = new HashMap();
        params.put("dramaId", ctx.getDramaId());
        params.put("name", ctx.getDramaName());
        params.put("episodeNum", ctx.getCurrentEpisode());
        params.put("duration", duration);
        params.put("sessionId", ctx.getSessionId());
        params.put("start_duration", System.currentTimeMillis() - ctx.getStartTime());

        HashMap shdExt = new HashMap();
        HashMap shdParams = new HashMap();
        shdParams.put("dramaId", ctx.getDramaId());
        shdParams.put("episodeNum", ctx.getCurrentEpisode());
        shdExt.put("name", "Drama");
        shdExt.put("params", shdParams);

        params.put("location", shdExt);

        EventReporter2.reportEvent(AnalyticsEvent.current(), "PlayDrama", 0, params);
    }

    public static void reportFirstFrame(DramaDetailContext ctx) {
        HashMap base = buildBaseParams(ctx);
        base.put("from_location", ctx.getFromLocation());
        base.put("from_sublocation", ctx.getFromSublocation());
        // if_first encodes ctx.isFirst() as 1 or 0. reportSimple takes only an event name and the
        // map.
        base.put("if_first", ctx.isFirst() ? 1 : 0);

        EventReporter2.reportSimple("drama_first_frame", base);
    }

    public static void reportStart(DramaDetailContext ctx) {
        // Holds the base identifiers plus drama_name and the origin keys, but no start_duration.
        HashMap base = new HashMap();
        base.put("from_location", ctx.getFromLocation());
        base.put("from_sublocation", ctx.getFromSublocation());
        base.put("session_id", ctx.getSessionId());
        base.put("drama_id", ctx.getDramaId());
        base.put("drama_name", ctx.getDramaName());
        base.put("episode_num", ctx.getCurrentEpisode());

        EventReporter2.reportSimple("drama_start", base);
    }
}
