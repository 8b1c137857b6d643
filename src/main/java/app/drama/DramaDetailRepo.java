/*
 * Fetches a drama's detail and turns it into one list model per episode. fetchDetail can answer
 * straight from a preference store, keyed per drama and per current language. Otherwise it
 * requests the detail API on the background executor and reports through the callback. It writes
 * each parsed response back into that store. A single instance is reached through the holder
 * class, and the store is opened lazily on first use and kept in a static field.
 */
package app.drama;

import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.url.ApiUrl;
import cache.CacheKeys;
import model.DramaDetail;
import app.dto.DramaEpisodeDto;
import executor.BackgroundExecutor;
import app.language.LanguageManager;
import app.logging.AppLogger;
import app.network.NetworkApi;
import app.network.NetworkResponse;
import app.prefs.PreferenceStore;
import app.prefs.PreferenceStores;
import named.DramaDetailModel;

/**
 * 需要根据语言指定该设置语言
 */
public class DramaDetailRepo {

    /**
     * Static, so every caller shares the one store once getCache has created it.
     */
    private static PreferenceStore cache;

    private DramaDetailRepo() {

    }

    private String detailCacheKey(String dramaId) {
        // For id "42" and language code "en", the key is "42-detailen", so each language keeps its
        // own cached copy.
        return dramaId + "-detail" + LanguageManager.getCurrentLanguage().getCode();
    }

    private PreferenceStore getCache() {
        if (cache == null) {
            cache = PreferenceStores.create("drama_repo_data");
        }
        return cache;
    }

    /**
     * Pairs the drama-level fields (title, cover, category name, description, total episodes) with
     * one episode's fields; the item key comes from CacheKeys.build over the drama and episode
     * ids.
     */
    private static DramaDetailModel toDramaDetailModel(DramaDetail detail, DramaEpisodeDto episodeItem) {
        String cacheKey = CacheKeys.build(detail.getDramaId(), episodeItem.getEpisodeId());
        return new DramaDetailModel(detail.getDramaId(), cacheKey,
                episodeItem.getEpisodeId(), episodeItem.getEpisodeNum(), detail.getTitle(), detail.getCoverUrl(), detail.getCategory().getName(),
                detail.getDescription(), episodeItem.getVideoUrl(), episodeItem.getFirstFrameUrl(), detail.getTotalEpisodes());
    }

    /**
     * The holder class builds the instance when it is first loaded.
     */
    public static DramaDetailRepo getInstance() {
        return DramaDetailRepoHolder.getInstance();
    }

    /**
     * 获取详情
     *
     * @param lastLoadedIndex 剧集索引，小于等于0时按1请求
     */
    public void fetchDetail(boolean useCache, String dramaId, int lastLoadedIndex, JoliCallback<DramaDetail> jcb) {
        AppLogger.info("DramaDetailRepo", "dramaId => " + dramaId);

        // Indexes of zero or below are requested as episode 1, e.g. 0 becomes 1 while 5 stays 5.
        int realNum = lastLoadedIndex <= 0 ? 1 : lastLoadedIndex;

        if (useCache) {
            // The cache key has no episode number, so a hit returns the detail last stored for
            // this drama and language whatever index was asked for, and it is delivered on the
            // calling thread.
            JSONObject json = getCache().getJsonObject(detailCacheKey(dramaId), null);
            if (json != null) {
                try {
                    jcb.onResult(JoliResult.success(new DramaDetail(json)));
                } catch (JSONException e) {
                    AppLogger.warn("DramaDetailRepo", "use cache drama detail fail");
                }
                // A cached entry ends the call here, so no request is sent.
                return;
            }
        }

        // From here the callback runs on the background executor's thread, not the caller's.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String url = ApiUrl.buildUrl("/api/dramas/" + dramaId +
                        "/detail?episodeNum=" + realNum);
                try {
                    NetworkResponse response = NetworkApi.request(url, null);
                    // A non-success HTTP response is reported as "-100" with the status code in
                    // the message.
                    if (!response.isSuccess()) {
                        jcb.onResult(JoliResult.fail("-100",
                                "request fail " + response.getStatusCode(), null));
                        return;
                    }

                    JSONObject resp = response.toJson();
                    String code = resp.getString("code");
                    String message = resp.optString("message");
                    // The body's "code" must be exactly "SUCCESS"; any other value passes the
                    // server message on under "-100".
                    if (code.equals("SUCCESS")) {
                        JSONObject data = resp.getJSONObject("data");
                        AppLogger.info("DramaDetailRepo", "drama detail for " + dramaId + " data => " + data);
                        jcb.onResult(JoliResult.success(new DramaDetail(data)));

                        // Written after the callback and only once DramaDetail parsed the data, so
                        // unparseable data never reaches the cache.
                        getCache().putJsonObject(detailCacheKey(dramaId), data);
                    } else {
                        jcb.onResult(JoliResult.fail("-100", message, null));
                    }

                } catch (Exception e) {
                    // Any exception, including a body without "code" or "data", ends as a "-1"
                    // failure.
                    AppLogger.error("DramaDetailRepo", "requestNewRefreshToken request fail " + e, e);
                    jcb.onResult(JoliResult.fail("-1", "request fail " + e, null));
                }
            }
        });
    }

    /**
     * 将已有详情数据转换成列表
     */
    public ArrayList<DramaDetailModel> toDetailList(DramaDetail detail) {
        // Keeps the order of detail.getEpisodes(); no episodes gives an empty list.
        ArrayList<DramaDetailModel> _list = new ArrayList<>();
        for (DramaEpisodeDto episode : (List<DramaEpisodeDto>) detail.getEpisodes()) {
            DramaDetailModel item = toDramaDetailModel(detail, episode);
            _list.add(item);
        }
        return _list;
    }

    /**
     * Class loading by the JVM makes creation lazy and happens once.
     */
    private static class DramaDetailRepoHolder {
        private static final DramaDetailRepo instance = new DramaDetailRepo();

        static DramaDetailRepo getInstance() {
            return instance;
        }

    }

}
