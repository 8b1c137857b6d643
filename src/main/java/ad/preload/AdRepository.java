/*
 * Fetches ad configuration from the server for a session and passes the parsed outcome to a
 * callback. Both public methods follow one flow inside a background executor task: build a JSON
 * body of device context plus business parameters, POST it, check the HTTP status and then the
 * response code field, and turn the data array into a success result or a fail result. initAds
 * yields a map of parsed ad parameters keyed by upper-case provider name. loadAdInfo yields an
 * ordered list of ad info entries. The failure codes are -100 for HTTP or server-side failure and
 * -1 for any thrown exception.
 */
package ad.preload;

import ad.params.AdInfoData;
import ad.params.AdParams;
import ad.params.AdParamsParser;
import ad.params.PrebidParamsParser;

import app.config.SdkInfo;
import app.config.ServerUrls;
import executor.BackgroundExecutor;
import app.logging.AppLogger;
import app.network.NetworkApi;
import app.network.NetworkResponse;

import ads.joli.AdHelper;

import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;
import com.quavivel.android.sdk.platform.biz.ad.model.ScenarioEnum;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告特征数据仓库
 * 
 * 负责广告特征数据的网络请求
 */
public abstract class AdRepository {

    /**
     * 初始化广告 ID 信息
     * 根据 objectType 获取对应的广告 ID 信息
     *
     * @param sessionId     会话 ID
     * @param objectType    目标类型
     * @param autoPlacement 目标对象 ID
     * @param scenario      广告场景枚举
     * @param callback      结果回调
     */
    public static void initAds(String sessionId, String objectType, String autoPlacement, ScenarioEnum scenario, JoliCallback callback) {
        // All network work and parsing happen inside this task, so the method returns at once and
        // the outcome arrives only through the callback. An exception anywhere in the task ends in
        // the outer catch with code -1; a null scenario at the name() call is one example.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    // The body has two objects, contextData describing the device and session and
                    // bizParams describing which ads are wanted, plus a top-level testAdsMode
                    // flag.
                    JSONObject bodyJson = new JSONObject();
                    JSONObject contextData = new JSONObject();
                    contextData.put("report", "");
                    contextData.put("osType", "ANDROID");
                    contextData.put("runtimeType", "APP");
                    contextData.put("sessionId", sessionId);
                    contextData.put("deviceId", SdkInfo.getDeviceId());
                    contextData.put("adId", AdHelper.getAdId());
                    bodyJson.put("contextData", contextData);

                    JSONObject bizParams = new JSONObject();
                    bizParams.put("objectType", objectType);
                    // scenario is sent as its enum constant name, and autoPlacement travels under
                    // the objectId field.
                    bizParams.put("scenario", scenario.name());
                    bizParams.put("objectId", autoPlacement);
                    bodyJson.put("bizParams", bizParams);
                    bodyJson.put("testAdsMode", AdHelper.isTestAdEnabled());
                    NetworkResponse response = NetworkApi.postJson(ServerUrls.withBaseUrl("/api/ads/init"),
                            bodyJson,
                            null
                    );

                    // A transport-level failure is reported before the body is read, with code
                    // -100 and the HTTP status code in the message.
                    if (!response.isSuccess()) {
                        callback.onResult(JoliResult.fail("-100", "request fail " + response.getStatusCode(), null));
                        return;
                    }

                    JSONObject rootJson = response.toJson();
                    // getString throws if the code field is absent, which lands in the outer catch
                    // as a -1 failure rather than -100. optString does not throw when message is
                    // missing.
                    String code = rootJson.getString("code");
                    String message = rootJson.optString("message");

                    // Only the exact string SUCCESS counts as success. Any other code becomes a
                    // -100 failure carrying the server message.
                    if (code.equals("SUCCESS")) {
                        JSONArray dataArray = rootJson.getJSONArray("data");

                        // 解析为 Map<provider, AdParams>
                        Map<String, AdParams> adParamsMap = new LinkedHashMap<>();
                        
                        // Entries are parsed independently, and the LinkedHashMap keeps providers
                        // in the order the server listed them.
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject adJson = dataArray.getJSONObject(i);
                            // An entry without a provider field is treated as the default
                            // provider. The value is upper-cased so that a lower-case name still
                            // matches its case label below.
                            String providerRaw = adJson.optString("provider", "ADMOB");
                            String provider = providerRaw.toUpperCase();
                            
                            // This per-entry try logs and skips one malformed params object
                            // instead of failing the whole response; a missing params field also
                            // ends up here.
                            try {
                                JSONObject paramsJson = adJson.getJSONObject("params");
                                AdParams adParams;
                                // Each recognised provider name selects its own parser, and every
                                // parser produces the common AdParams type.
                                switch (provider) {
                                    case "PREBID":
                                        adParams = PrebidParamsParser.parse(paramsJson);
                                        break;
                                    case "ADMOB":
                                        adParams = AdParamsParser.parse(paramsJson);
                                        break;
                                    // An unrecognised name is logged, parsed with the default
                                    // parser, and stored under the default provider key. For
                                    // example, foo is normalised to FOO and then stored under that
                                    // key.
                                    default:
                                        AppLogger.warn("AdRepo", "Unknown ad provider: " + providerRaw + 
                                                " (normalized: " + provider + "), falling back to ADMOB");
                                        adParams = AdParamsParser.parse(paramsJson);
                                        provider = "ADMOB";
                                        break;
                                }
                                // put replaces any earlier value. When two entries resolve to the
                                // same provider, only the last one parsed survives; this includes
                                // unknown names folded into the default.
                                adParamsMap.put(provider, adParams);
                            } catch (Exception e) {
                                AppLogger.error("AdRepo", "Failed to parse ad params for provider: " + providerRaw, e);
                            }
                        }
                        
                        // Failure is reported only when no entry parsed at all. An empty data
                        // array also ends here.
                        if(adParamsMap.isEmpty()) {
                            callback.onResult(JoliResult.fail("-100", "Failed to parse any ad providers", null));
                            return;
                        }

                        // 使用 JoliResult 返回解析后的对象
                        JoliResult result = JoliResult.success(adParamsMap);
                        // On success the result data is the map from upper-case provider name to
                        // parsed parameters.
                        callback.onResult(result);

                    } else {
                        callback.onResult(JoliResult.fail("-100", message, null));
                    }
                } catch (Exception e) {
                    // Exceptions from building the JSON, sending the request, or parsing outside
                    // the per-entry try all end here with code -1 and the exception text.
                    AppLogger.error("AdRepo", "requestNewRefreshToken request fail " + e, e);
                    callback.onResult(JoliResult.fail("-1", "request fail " + e, null));
                }
            }
        });
    }


    /**
     * 加载广告信息
     * 根据场景和物体类型获取广告配置信息
     *
     * @param sessionId  会话 ID
     * @param objectType 物体类型
     * @param scenario   广告场景枚举
     * @param width      广告宽度
     * @param height     广告高度
     * @param callback   结果回调
     */
    public static void loadAdInfo(String sessionId, String objectType, String autoPlacement, ScenarioEnum scenario, int width, int height, JoliCallback callback) {
        // Request and response handling match initAds, but the body is posted to a different path
        // and the requested ad size is added to contextData.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject bodyJson = new JSONObject();
                    JSONObject contextData = new JSONObject();
                    contextData.put("report", "");
                    contextData.put("osType", "ANDROID");
                    contextData.put("runtimeType", "APP");
                    contextData.put("sessionId", sessionId);
                    contextData.put("deviceId", SdkInfo.getDeviceId());
                    contextData.put("adId", AdHelper.getAdId());
                    // width and height are sent as given, nested under contextData.dimension; no
                    // range check is made here.
                    JSONObject dimension = new JSONObject();
                    dimension.put("width", width);
                    dimension.put("height", height);
                    contextData.put("dimension", dimension);
                    bodyJson.put("contextData", contextData);
                    JSONObject bizParams = new JSONObject();
                    bizParams.put("objectType", objectType);
                    bizParams.put("scenario", scenario.name());
                    bizParams.put("objectId", autoPlacement);

                    bodyJson.put("bizParams", bizParams);
                    bodyJson.put("testAdsMode", AdHelper.isTestAdEnabled());
                    NetworkResponse response = NetworkApi.postJson(ServerUrls.withBaseUrl("/api/ads/info"),
                            bodyJson,
                            null
                    );

                    if (!response.isSuccess()) {
                        callback.onResult(JoliResult.fail("-100", "request fail " + response.getStatusCode(), null));
                        return;
                    }

                    JSONObject rootJson = response.toJson();
                    String code = rootJson.getString("code");
                    String message = rootJson.optString("message");

                    // Unlike initAds, there is no per-item catch. If AdInfoData.fromJson throws
                    // for one item, the whole call fails through the outer catch with -1.
                    if (code.equals("SUCCESS")) {
                        JSONArray dataArray = rootJson.getJSONArray("data");
                        List<AdInfoData> adInfoList = new ArrayList<>();
                        // Items keep the server's order. An empty data array yields a success
                        // carrying an empty list rather than a failure.
                        for (int i = 0, len = dataArray.length(); i < len; i++) {
                            JSONObject itemJson = dataArray.getJSONObject(i);
                            AdInfoData adInfoData = AdInfoData.fromJson(itemJson);
                            adInfoList.add(adInfoData);
                        }

                        // 使用 JoliResult 返回解析后的对象
                        JoliResult result = JoliResult.success(adInfoList);
                        // The result data is the list of AdInfoData.
                        callback.onResult(result);

                    } else {
                        callback.onResult(JoliResult.fail("-100", message, null));
                    }
                } catch (Exception e) {
                    AppLogger.error("AdRepo", "requestNewRefreshToken request fail " + e, e);
                    callback.onResult(JoliResult.fail("-1", "request fail " + e, null));
                }
            }
        });
    }
}
