/*
 * Answers whether ads are ready for a list of provider configs sent by the page. handle checks
 * that params.providers is a non-empty array. parseProviderConfigs then turns each well-formed
 * entry into an AdProviderConfig using findAdSource and AdType.fromString, and AdManager.hasAds
 * decides from that list. Entries that are not objects, lack a field or name an unrecognized
 * source or type are dropped silently, and the call fails only when none survive.
 */
package app.jsbridge.handlers;

import com.quavivel.android.sdk.platform.api.AdService;
import app.sdk.bridge.AdManager;
import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.logging.AppLogger;

public class IsAdsReadySyncApiHandler extends BaseSyncApiHandler {

    @Override
    public JSONObject handle(IBridgeModule.BridgeHandler handler, String params) {

        try {
            // Parse JSON parameters
            JSONObject jsonParams = new JSONObject(params);
            // The provider list sits one level down, under "params" inside the bridge params, e.g.
            // {"params":{"providers":[...]}}.
            JSONObject paramsObject = jsonParams.optJSONObject("params");

            if (paramsObject == null) {
                return error(-1, "params is required");
            }

            JSONArray providersArray = paramsObject.optJSONArray("providers");
            // A missing providers key, a non-array value and an empty array all return the same
            // "providers is required" error.
            if (providersArray == null || providersArray.length() == 0) {
                return error(-1, "providers is required");
            }

            // Parse providers array
            List<AdManager.AdInfo> providersConfigs = parseProviderConfigs(providersArray);
            // The list can still be empty after parsing when every entry was skipped, e.g.
            // [{"adSource":"x"}] lacks adType and adUnitId.
            if (providersConfigs.isEmpty()) {
                return error(-1, "No valid provider config");
            }

            // Check if ads are ready
            boolean hasAds = AdManager.get().hasAds(providersConfigs);
            AppLogger.info("IsAdsReadySyncApiHandler", "isAdsReadySync: " + hasAds);

            // The success payload is a plain boolean taken directly from hasAds.
            return success(hasAds);
        } catch (JSONException ex) {
            AppLogger.error("IsAdsReadySyncApiHandler", "isAdsReadySync: parse error", ex);
            return error(-1, "Failed to parse params: " + ex.getMessage());
        }
    }

    /**
     * Parse provider config from JSONArray
     *
     * @param providers JSONArray of provider configs
     * @return List of parsed provider configs
     */
    private List<AdManager.AdInfo> parseProviderConfigs(JSONArray providers) {
        // Order of the surviving entries follows the input array; no de-duplication is done, so
        // repeated entries are passed on repeatedly.
        List<AdManager.AdInfo> configs = new ArrayList<>();
        for (int i = 0; i < providers.length(); i++) {
            // optJSONObject gives null for entries that are not objects, such as strings or
            // numbers, and those are skipped.
            JSONObject providerObj = providers.optJSONObject(i);
            if (providerObj == null) {
                continue;
            }

            String adSourceStr = providerObj.optString("adSource", "");
            String adTypeStr = providerObj.optString("adType", "");
            String adUnitId = providerObj.optString("adUnitId", "");

            // All fields are required
            if (adSourceStr.isEmpty() || adTypeStr.isEmpty() || adUnitId.isEmpty()) {
                continue;
            }

            AdService.AdSource adSource = findAdSource(adSourceStr);
            AdService.AdType adType = AdService.AdType.fromString(adTypeStr);

            // An entry is kept only when both the source lookup and the type lookup produced a
            // value.
            if (adSource != null && adType != null) {
                configs.add(new AdProviderConfig(adSource, adType, adUnitId));
            }
        }
        return configs;
    }

    /**
     * Find AdSource by source type string
     *
     * @param sourceType source type string
     * @return AdSource or null if not found
     */
    private AdService.AdSource findAdSource(String sourceType) {
        // Null or empty input returns null at once without scanning the enum.
        if (sourceType == null || sourceType.isEmpty()) {
            return null;
        }
        for (AdService.AdSource source : AdService.AdSource.values()) {
            // Matching against each AdSource's getSourceType ignores case, so "ADMOB" and "admob"
            // select the same constant, and the first match in enum order wins.
            if (source.getSourceType().equalsIgnoreCase(sourceType)) {
                return source;
            }
        }
        return null;
    }

    /**
     * AdInfo implementation for provider config
     */
    private static class AdProviderConfig implements AdManager.AdInfo {
        private final AdService.AdSource adSource;
        private final AdService.AdType adType;
        private final String adUnitId;

        AdProviderConfig(AdService.AdSource adSource, AdService.AdType adType, String adUnitId) {
            this.adSource = adSource;
            this.adType = adType;
            this.adUnitId = adUnitId;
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
            return adUnitId;
        }
    }
}
