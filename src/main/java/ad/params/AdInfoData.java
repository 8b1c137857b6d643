package ad.params;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad placement from /api/ads/info: its ad type (an AdService.AdType value), provider, unit id,
 * waterfall priority (lower loads first) and how long a native ad shows, in seconds.
 */
public class AdInfoData {
    private final String adType;
    private final String provider;
    private final String adUnitId;
    private final int priority;
    private final int displaySeconds;

    private AdInfoData(String adType, String provider, String adUnitId, int priority, int displaySeconds) {
        this.adType = adType;
        this.provider = provider;
        this.adUnitId = adUnitId;
        this.priority = priority;
        this.displaySeconds = displaySeconds;
    }

    /** Throws when the entry names no ad type. */
    public static AdInfoData fromJson(JSONObject json) throws JSONException {
        return new AdInfoData(json.getString("adType"), json.optString("provider", null),
                json.optString("adUnitId", null), json.optInt("priority", Integer.MAX_VALUE),
                json.optInt("displaySeconds", 0));
    }

    public String getAdType() {
        return adType;
    }

    public String getProvider() {
        return provider;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public int getPriority() {
        return priority;
    }

    public int getDisplaySeconds() {
        return displaySeconds;
    }
}
