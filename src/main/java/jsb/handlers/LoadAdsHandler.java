/*
 * Loads ads requested from JS. Each entry of params.providers is turned into an AdConfig pairing
 * an AdSource, an AdType and a placement id, and the resulting list is handed to
 * AdManager.loadAds. The request is rejected with -1 before any load when params is missing, when
 * providers is missing or empty, or when no entry survives parsing. The load result is logged and
 * relayed either as an empty success object or as -1 with the manager's message.
 */
package jsb.handlers;

import com.quavivel.android.sdk.platform.api.AdService;
import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;
import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule;

import app.logging.AppLogger;
import app.sdk.bridge.AdManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadAdsHandler extends JsbHandler {
    // 名单类（实现业务侧的AdInfo接口）
    private static class AdConfig implements AdManager.AdInfo {
        private final AdService.AdSource adSource;
        private final AdService.AdType adType;
        private final String placementId;

        /**
         * Adapts one parsed provider entry to AdManager.AdInfo; the three values are fixed at
         * construction, and placementId is what getAdUnitId returns.
         */
        AdConfig(AdService.AdSource adSource, AdService.AdType adType, String placementId) {
            this.adSource = adSource;
            this.adType = adType;
            this.placementId = placementId;
        }

        @Override
        public AdService.AdSource getAdSource() {
            return adSource;
        }

        @Override
        public AdService.AdType getAdType() {
            return adType;
        }

        @Override
        public String getAdUnitId() {
            return placementId;
        }
    }

    /**
     * 解析广告源字符串 -> AdService.AdSource
     */
    private AdService.AdSource findAdSource(String channel) {
        // Compares the channel case-insensitively with each source's getSourceType and returns the
        // first match in enum order; an unknown or empty channel yields null, which drops the
        // entry.
        if (channel == null || channel.isEmpty()) return null;

        for (AdService.AdSource source : AdService.AdSource.values()) {
            if (source.getSourceType().equalsIgnoreCase(channel)) {
                return source;
            }
        }
        return null;
    }

    /**
     * 解析参数 -> AdConfig 列表
     */
    private List parseAdConfigs(JSONArray providers) {
        // Keeps the providers' order. Each entry needs a non-empty "provider" plus non-empty
        // "adsType" and "placementId" inside its "params" object.
        List configs = new ArrayList();
        for (int i = 0; i < providers.length(); i++) {
            JSONObject provider = providers.optJSONObject(i);
            // Non-object elements are skipped instead of failing the whole request.
            if (provider == null) continue;

            JSONObject providerParams = provider.optJSONObject("params");
            String channel = provider.optString("provider", "");
            String adType = providerParams != null ? providerParams.optString("adsType", "") : "";
            String placementId = providerParams != null ? providerParams.optString("placementId", "") : "";

            // Example: {"provider":"p","params":{"adsType":"t"}} has no placementId, so it is
            // dropped silently here.
            if (channel.isEmpty() || adType.isEmpty() || placementId.isEmpty()) continue;

            AdService.AdSource adSource = findAdSource(channel);
            AdService.AdType adTypeEnum = AdService.AdType.fromString(adType);

            // An entry is kept only when both the source lookup and AdType.fromString give
            // non-null values; otherwise it is skipped, so the list can end up empty even when
            // providers is not.
            if (adSource != null && adTypeEnum != null) {
                configs.add(new AdConfig(adSource, adTypeEnum, placementId));
            }
        }
        return configs;
    }

    @Override
    public void handle(IBridgeModule.BridgeHandler bridgeHandler, String param, IBridgeModule.JsonCallback callback) {
        try {
            JSONObject requestData = new JSONObject(param);
            JSONObject params = requestData.optJSONObject("params");
            if (params == null) {
                callback.onResult(buildError(-1, "params is required"));
                return;
            }

            JSONArray providers = params.optJSONArray("providers");
            // Rejecting an empty array here leaves the "No valid provider config" error below for
            // arrays whose entries were all dropped during parsing.
            if (providers == null || providers.length() == 0) {
                callback.onResult(buildError(-1, "providers is required"));
                return;
            }

            List adConfigs = parseAdConfigs(providers);
            if (adConfigs.isEmpty()) {
                callback.onResult(buildError(-1, "No valid provider config"));
                return;
            }

            AppLogger.info("LoadAdsASyncApiHandler", "loadAdsAsync: loading " + adConfigs.size() + " ads");

            AdManager.get().loadAds(adConfigs, new JoliCallback() {
                @Override
                public void onResult(JoliResult result) {
                    if (result.isSuccess()) {
                        AppLogger.info("LoadAdsASyncApiHandler", "loadAdsAsync: success");
                        callback.onResult(buildSuccess(new JSONObject()));
                    } else {
                        AppLogger.warn("LoadAdsASyncApiHandler", "loadAdsAsync: failed - " + result.getMessage());
                        callback.onResult(buildError(-1, result.getMessage()));
                    }
                }
            });
        } catch (JSONException e) {
            AppLogger.error("LoadAdsASyncApiHandler", "loadAdsAsync: parse error", e);
            callback.onResult(buildError(-1, "Failed to parse params: " + e.getMessage()));
        }

    }
}
