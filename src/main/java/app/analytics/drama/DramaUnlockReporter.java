/*
 * Sends drama detail, unlock and playback-failure events through EventReporter2.reportSimple, each
 * under a fixed event name. Every method starts from this file's own buildBaseParams and then adds
 * event-specific keys. That map holds drama identity, elapsed time and the current subscription
 * tier read from the DigitalManager singleton. Booleans are sent as ints through
 * MiniAppStats.boolToInt. Nothing is stored between calls.
 */
package app.analytics.drama;

import config.DigitalManager;

import java.util.HashMap;

import analytics.MiniAppStats;
import analytics2.EventReporter2;
import drama.detail.DramaDetailContext;

public abstract class DramaUnlockReporter {

    /**
     * Unlike the base map in DramaEventReporter, this one carries drama_name and sub_member_type
     * and has no session_id.
     */
    private static HashMap buildBaseParams(DramaDetailContext ctx) {
        HashMap hashMap = new HashMap();
        hashMap.put("drama_id", ctx.getDramaId());
        hashMap.put("drama_name", ctx.getDramaName());
        hashMap.put("episode_num", ctx.getCurrentEpisode());
        hashMap.put("start_duration", System.currentTimeMillis() - ctx.getStartTime());

        // sub_member_type is "none" unless DigitalManager reports active or canceled. In that case
        // it is "standard" when isStandard() holds and "basic" otherwise, so a canceled standard
        // membership still reports "standard".
        String digitalStatus = "none";
        if (DigitalManager.getInstance().isActiveOrCanceled()) {
            digitalStatus = DigitalManager.getInstance().isStandard() ? "standard" : "basic";
        }
        hashMap.put("sub_member_type", digitalStatus);

        return hashMap;
    }

    public static void reportAdUnlockResult(DramaDetailContext ctx, String adType, String bizScene,
                                            boolean result, String msg) {
        HashMap base = buildBaseParams(ctx);
        base.put("ad_type", adType);
        // success is an int from boolToInt, not a boolean. message is stored as given and may be
        // null.
        base.put("success", MiniAppStats.boolToInt(result));
        base.put("message", msg);
        base.put("biz_scene", bizScene);

        EventReporter2.reportSimple("joli_rd_drama_ad_unlock_result", base);
    }

    public static void reportAdUnlockStart(DramaDetailContext ctx, String adType, String bizScene) {
        HashMap base = buildBaseParams(ctx);
        base.put("ad_type", adType);
        base.put("biz_scene", bizScene);

        EventReporter2.reportSimple("joli_rd_drama_ad_unlock_start", base);
    }

    public static void reportDetailLoadResult(DramaDetailContext ctx, String tab, boolean result,
                                              String errCode, String errDesc) {
        HashMap base = buildBaseParams(ctx);
        // trigger_from carries the caller's tab value, here and in the member-unlock and
        // unlock-page-success events.
        base.put("trigger_from", tab);
        base.put("success", MiniAppStats.boolToInt(result));
        base.put("code", errCode);
        base.put("msg", errDesc);

        EventReporter2.reportSimple("joli_rd_drama_detail_load_result", base);
    }

    public static void reportDetailLoadStart(DramaDetailContext ctx, String tab) {
        HashMap base = buildBaseParams(ctx);
        base.put("trigger_from", tab);

        EventReporter2.reportSimple("joli_rd_drama_detail_load_start", base);
    }

    public static void reportDetailExit(DramaDetailContext ctx, long stayDuration,
                                        boolean errorPage, boolean loadingPage) {
        HashMap base = buildBaseParams(ctx);
        // stay_duration_seconds is stored as the long given, with no unit conversion here.
        base.put("stay_duration_seconds", stayDuration);
        base.put("is_in_error_page", MiniAppStats.boolToInt(errorPage));
        base.put("is_in_loading_page", MiniAppStats.boolToInt(loadingPage));

        EventReporter2.reportSimple("joli_rd_drama_detail_exit", base);
    }

    public static void reportGemUnlockResult(DramaDetailContext ctx, boolean result, String msg) {
        HashMap base = buildBaseParams(ctx);
        base.put("success", MiniAppStats.boolToInt(result));
        base.put("message", msg);

        EventReporter2.reportSimple("joli_rd_drama_gem_unlock_result", base);
    }

    public static void reportMemberUnlockResult(DramaDetailContext ctx, String tab,
                                                boolean result, String msg) {
        HashMap base = buildBaseParams(ctx);
        base.put("success", MiniAppStats.boolToInt(result));
        base.put("message", msg);
        base.put("trigger_from", tab);

        EventReporter2.reportSimple("joli_rd_drama_member_unlock_result", base);
    }

    public static void reportPlayError(DramaDetailContext ctx, String url, String msg,
                                       String tab, boolean withChoice) {
        HashMap base = buildBaseParams(ctx);
        base.put("play_url", tab);
        base.put("code", url);
        base.put("msg", msg);
        base.put("will_retry", MiniAppStats.boolToInt(withChoice));

        EventReporter2.reportSimple("joli_rd_drama_play_error", base);
    }

    public static void reportPlayFail(DramaDetailContext ctx, String url, String msg, String tab) {
        HashMap base = buildBaseParams(ctx);
        base.put("play_url", tab);
        base.put("code", url);
        base.put("msg", msg);

        EventReporter2.reportSimple("joli_rd_drama_play_fail", base);
    }

    /**
     * Shares the joli_rd_drama_play_fail event name with reportPlayFail. retry_count is the only
     * key that tells the two apart.
     */
    public static void reportPlayFailWithRetry(DramaDetailContext ctx, String url, String msg,
                                               String tab, int count) {
        HashMap base = buildBaseParams(ctx);
        base.put("play_url", tab);
        base.put("code", url);
        base.put("msg", msg);
        base.put("retry_count", count);

        EventReporter2.reportSimple("joli_rd_drama_play_fail", base);
    }

    public static void reportSilentRetry(DramaDetailContext ctx, String url, String msg, String tab, long duration) {
        HashMap base = buildBaseParams(ctx);
        base.put("result", url);
        base.put("original_error", msg);
        // A null tab is sent as an empty string, while the other strings are stored as given.
        base.put("retry_url", tab != null ? tab : "");
        base.put("retry_duration_ms", duration);

        EventReporter2.reportSimple("joli_rd_drama_play_silent_retry", base);
    }

    /**
     * Only the base keys are sent.
     */
    public static void reportUnlockPageStart(DramaDetailContext ctx) {
        HashMap base = buildBaseParams(ctx);

        EventReporter2.reportSimple("joli_rd_drama_unlock_page_start", base);
    }

    public static void reportUnlockPageSuccess(DramaDetailContext ctx, String tab) {
        HashMap base = buildBaseParams(ctx);
        base.put("trigger_from", tab);

        EventReporter2.reportSimple("joli_rd_drama_unlock_page_success", base);
    }

}
