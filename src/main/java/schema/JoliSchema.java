/*
 * Builds and launches platform URLs that carry a dot-separated joliSource token. openMiniApp feeds
 * openReportUrl, which puts the SDK config's source with an orientation payload into an extra
 * payload. buildContentUrl then mints an inner token via buildJoliSource and places it in a
 * content URL keyed by subdomain, and openReportUrl hands that URL to openJoliUrl. openJoliUrl
 * re-applies withEnvironment to the joliSource query value and starts the call through
 * CallFactory. The game-detail openers build a separate fixed-host URL from the default source.
 * withEnvironment adds staging and test-ads flags when those modes are on.
 */
package schema;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.quavivel.android.sdk.platform.api.GameDetailConfig;
import com.quavivel.android.sdk.platform.api.QuavivelConfig;
import com.quavivel.android.sdk.platform.api.QuavivelStatusListener;
import com.quavivel.android.sdk.platform.api.MiniAppConfig;
import com.quavivel.android.sdk.platform.api.Status;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ads.joli.AdHelper;
import app.archive.StringUtil;
import app.archive.ThemeUtil;
import app.config.SdkInfo;
import app.logging.AppLogger;
import app.network.DebugFlags;
import app.sdk.bridge.CallFactory;
import source.JoliSource;

public abstract class JoliSchema {
    public static Long sequence = 0l;

    /**
     * 构建 inner_app 环境的 joliSource。
     * <p>
     * payload 包含以下字段：
     *   - __orientation: 屏幕方向
     *   - __displayCapsuleButton: 胶囊按钮是否显示
     *   - __mpType: MP 类型
     */
    private static String buildJoliSource(String orientation, boolean testMode, boolean testAdsMode, JSONObject extraPayload) {
        try {
            int statusBarHeight = ThemeUtil.getSafeArea().getStatusBarHeight();
            AppLogger.info("JoliSchema", "statusBarHeight:" + statusBarHeight);
            // 构造 payload（base64 编码前）
            JSONObject payload = new JSONObject();
            payload.put("__orientation", orientation);
            payload.put("testMode", testMode);
            payload.put("testAdsMode", testAdsMode);
            payload.put("__mpType", "miniApp");
            payload.put("__displayCapsuleButton", false);
            payload.put("__androidStatusBarHeight", statusBarHeight);
            // Extra keys are written after the fixed fields, so they overwrite any field of the
            // same name; buildContentUrl only adds _realChannelJoliSource, which collides with
            // none of them.
            if (extraPayload != null) {
                Iterator<String> it = extraPayload.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    payload.put(key, extraPayload.get(key));
                }
            }

            // URL-safe, unpadded, unwrapped Base64 matches the URL_SAFE|NO_WRAP decoding in
            // SchemaModuleImpl.buildSchemaInfo, which reads this payload as the token's second
            // segment.
            String encodedPayload = Base64.encodeToString(payload.toString().getBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            // The token is a fixed header segment, then the encoded payload, then one of two fixed
            // trailing segments chosen by debug mode; only the middle part varies per call.
            String jwt = (DebugFlags.isDebug() ? "eyJjaGFubmVsIjoiUFFWSjEifQ." + encodedPayload + ".-ARlkFi7Y2N-YLrMAZBI5FghPcwgfDWH5vPTRXf50Sk"
                    : "eyJjaGFubmVsIjoiUFFWSjEifQ." + encodedPayload + ".6IjXFardSuNpekGmvmJlh3QrrxF7ZOrYZczTIPf-sKA");
            // In debug or test-ads mode this also adds __quavivelEnv and __testAdsMode on top of
            // testMode and testAdsMode.
            return withEnvironment(JoliSource.of(jwt)).getSource(); // 复用 payload 注入逻辑并返回最终的 source 字符串
        } catch (JSONException e) {
            AppLogger.error("JoliSchema", "Failed to build inner app joliSource", e);
            // On a JSON failure the caller gets an empty string, which becomes an empty joliSource
            // query value that SchemaModuleImpl.parseSchema rejects as a missing source.
            return "";
        }
    }

    // 核心逻辑：拼接 content 域名 URL
    public static String buildContentUrl(String mpId, String orientation, String realChannelJoliSource, String customPath, Map<String, String> customParams) {

        JSONObject extraPayload = new JSONObject();
        try {
            extraPayload.put("_realChannelJoliSource", realChannelJoliSource);
        } catch (JSONException e) {
            // If this put fails, the inner token is still built, just without
            // _realChannelJoliSource.
            AppLogger.error("JoliSchema", "Failed to create extraPayload for custom route URL", e);
        }

        // 内嵌 inner_app 环境 joliSource
        String joliSource = buildJoliSource(
                orientation,
                DebugFlags.isDebug(),
                AdHelper.isTestAdEnabled(),
                extraPayload
        );

        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https");
        // The ID becomes the leftmost label of the host, which SchemaModuleImpl.parseSchema later
        // reads back as the ID.
        builder.encodedAuthority(mpId + ".content.quavivel.com");

        // A null or empty path adds no path, and a missing leading slash is added, so "reports"
        // and "/reports" both give /reports.
        if (!TextUtils.isEmpty(customPath)) {
            if (customPath.startsWith("/")) {
                builder.path(customPath);
            } else {
                builder.path("/" + customPath);
            }
        }

        // 追加 query 参数
        builder.appendQueryParameter("joliSource", joliSource);
        // Query order is joliSource, gameId, then the caller's parameters in map iteration order;
        // a caller key equal to gameId is appended as a second value rather than replacing this
        // one.
        builder.appendQueryParameter("gameId", mpId);

        if (customParams != null && !customParams.isEmpty()) {
            for (Map.Entry<String, String> entry : customParams.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }

        return builder.build().toString();
    }

    public static void openGameDetail(String gameId, String gameName, String scene){
        openGameDetailWithScene(gameId, gameName, scene, "", null);
    }

    public static void openGameDetailWithScene(String gameId, String gameName, String scene, String subScene, JSONObject payloads){
        // A payloads object supplied by the caller is modified in place: __scene and __subScene
        // are added to it.
        if (payloads==null)payloads = new JSONObject();
        try {
            payloads.put("__scene", scene);
            payloads.put("__subScene", subScene);
        } catch (JSONException e) {
            AppLogger.error("JoliSchema", "Failed to put scene info into payloads.", e);
        }
        GameDetailConfig config = GameDetailConfig.create(gameId, gameName, payloads);
        JoliSource joliSource = SdkInfo.getConfig().defaultSource();
        // The config's extra payload replaces the payload of the SDK's default source before it is
        // serialised into the URL.
        joliSource.setPayload(config.extraPayloadJson);
        String url = "https://game.quavivel.com/game?gameId=" + config.gameId + "&joliSource=" + joliSource.getSource();
        QuavivelConfig quavivelConfig = new QuavivelConfig(url);
        quavivelConfig.setIcon(config.gameIcon);
        quavivelConfig.setName(config.gameName);
        // Only the loading_recommend scene sets the trigger flag; the listener just logs each
        // status change.
        CallFactory.get().startCallWithListener(SdkInfo.getContext(), "loading_recommend".equals(scene) ? quavivelConfig.setTriggerFromLoadingRecommend(true) : quavivelConfig, new QuavivelStatusListener() {
            @Override
            public void onStatusChanged(Status status, String msg) {
                AppLogger.info("JoliSchema", "openGameDetail:" + status.name() + " msg:" + StringUtil.toSafeString(msg));
            }
        });
    }

    public static void openJoliUrl(String joliUrl) {
        try {
            Uri uri = Uri.parse(joliUrl);
            String joliSourceStr = uri.getQueryParameter("joliSource");

            // A URL without a joliSource value is launched unchanged.
            String finalUrl = joliUrl;
            if (!TextUtils.isEmpty(joliSourceStr)) {
                JoliSource joliSource = JoliSource.of(joliSourceStr);
                JoliSource injectedSource = withEnvironment(joliSource);

                // Rebuilds the query in the original name order; getQueryParameterNames yields
                // each name once and getQueryParameter returns its first value, so repeated
                // parameters collapse to a single value.
                Uri.Builder builder = uri.buildUpon().clearQuery();
                for (String key : uri.getQueryParameterNames()) {
                    if ("joliSource".equals(key)) {
                        builder.appendQueryParameter(key, injectedSource.getSource());
                    } else {
                        builder.appendQueryParameter(key, uri.getQueryParameter(key));
                    }
                }
                finalUrl = builder.build().toString();
            }

            QuavivelConfig quavivelConfig = new QuavivelConfig(finalUrl);
            CallFactory.get().startCallWithListener(SdkInfo.getContext(), quavivelConfig, null);

        } catch (Exception e) {
            // Any exception, including a parse error, is logged and not rethrown.
            AppLogger.error("JoliSchema", "Failed to open QuaviVel URL: " + joliUrl, e);
        }
    }

    public static void openMiniApp(MiniAppConfig config) {
        openReportUrl(config.mpId, config.orientation, config.customPath, config.customParams);
    }

    public static void openReportUrl(String mpId, String orientation, String customPath, Map<String, String> customParams) {


        JSONObject extraPayload = new JSONObject();
        try {
            extraPayload.put("__orientation", orientation);
        } catch (JSONException e) {
            AppLogger.error("JoliSchema", "Failed to create payload for report URL", e);
        }
        // The orientation payload rides on the SDK config's source, which becomes the
        // _realChannelJoliSource field inside the inner token.
        String joliSource = SdkInfo.getConfig().sourceWith(extraPayload).getSource();

        // Only a null path defaults to /tools-report; an empty string reaches buildContentUrl and
        // yields no path.
        String url = buildContentUrl(mpId, orientation, joliSource, customPath == null ? "/tools-report" : customPath, customParams);
        AppLogger.info("JoliSchema", "url => " + url);
        openJoliUrl(url);

    }

    /**
     * 处理 JoliSource 环境注入
     * payload 为空时使用新的 JSONObject
     */
    public static JoliSource withEnvironment(JoliSource joliSource) {
        // Builds a fresh JoliSource from the serialised source and sets the adjusted payload on
        // that new instance; with neither mode on, the payload is set back unchanged.
        JoliSource result = JoliSource.of(joliSource.getSource());
        JSONObject payload = joliSource.getPayload();
        if (payload == null) payload = new JSONObject();
        try {
            // 注入可能缺失的字段
            if (DebugFlags.isDebug()) {
                payload.put("__quavivelEnv", "staging");
            }
            if (AdHelper.isTestAdEnabled()) {
                payload.put("__testAdsMode", true);
            }
            result.setPayload(payload);
        } catch (JSONException e) {
            AppLogger.error("JoliSchema", "Failed to update JoliSource environment in payload", e);
        }
        return result;
    }

}
