package ad.params;

import org.json.JSONObject;

/**
 * Reads an AdMob provider's params: {sourceType?, adUnits{nativeAdUnitId, rewardAdUnitId}}.
 */
public final class AdParamsParser {
    private AdParamsParser() {
    }

    public static AdParams parse(JSONObject params) {
        return parse(params, "ADMOB");
    }

    static AdParams parse(JSONObject params, String defaultSourceType) {
        JSONObject units = params.optJSONObject("adUnits");
        AdParams.AdUnits adUnits = units == null ? null
                : new AdParams.AdUnits(optId(units, "nativeAdUnitId"), optId(units, "rewardAdUnitId"));
        return new AdParams(params.optString("sourceType", defaultSourceType), adUnits);
    }

    private static String optId(JSONObject json, String key) {
        String value = json.optString(key, "");
        return value.isEmpty() ? null : value;
    }
}
