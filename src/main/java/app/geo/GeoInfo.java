/*
 * Holds the region and IP reported by the geo endpoint. fetchGeoAsync, and refresh which simply
 * calls it, request that endpoint on the background executor. On success it replaces the static
 * instance, so getInstance returns null until a fetch has succeeded.
 */
package app.geo;

import android.content.Context;

import org.json.JSONObject;

import app.config.ServerUrls;
import executor.BackgroundExecutor;
import app.logging.AppLogger;
import app.network.NetworkApi;
import app.network.NetworkResponse;

public class GeoInfo {


    private String region;
    private String ip;

    /**
     * Replaced as a whole on each successful fetch rather than updated field by field.
     */
    private static GeoInfo instance;

    public GeoInfo(String region, String ip) {
        this.region = region;
        this.ip = ip;
    }

    static void setInstance(GeoInfo instance) {
        GeoInfo.instance = instance;
    }

    public static GeoInfo getInstance() {
        return instance;
    }

    // 刷新Geo信息
    public static void refresh(Context context) {
        fetchGeoAsync(context);
    }

    // 请求接口获取Geo信息并保存
    public static void fetchGeoAsync(Context context) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = ServerUrls.withBaseUrl("/api/base/geo");
                    NetworkResponse response = NetworkApi.request(url, null);
                    // On a non-success response the previous instance is kept.
                    if (response.isSuccess()) {
                        JSONObject json = response.toJson().getJSONObject("data");
                        String ip = json.optString("ip");
                        // Region is required: a missing value throws, gets logged, and leaves the
                        // instance unchanged, whereas a missing ip does not throw.
                        String region = json.getString("region");

                        GeoInfo.setInstance(new GeoInfo(region, ip));
                    }
                } catch (Exception e) {
                    AppLogger.error("AppGeo", "refresh geo fail:" + e);
                }
            }
        });
    }

    public String getIp() {
        return ip;
    }

}
