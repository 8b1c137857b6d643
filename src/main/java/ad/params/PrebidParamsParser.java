package ad.params;

import org.json.JSONObject;

/**
 * Reads a Prebid provider's params: the same shape as AdMob's, with source type "PREBID".
 */
public final class PrebidParamsParser {
    private PrebidParamsParser() {
    }

    public static AdParams parse(JSONObject params) {
        return AdParamsParser.parse(params, "PREBID");
    }
}
