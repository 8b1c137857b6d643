package ad.params;

/**
 * One ad provider's parameters from /api/ads/init: the provider's source type (an
 * AdService.AdSource type such as "ADMOB" or "PREBID") and its ad unit ids.
 */
public class AdParams {
    private final String sourceType;
    private final AdUnits adUnits;

    public AdParams(String sourceType, AdUnits adUnits) {
        this.sourceType = sourceType;
        this.adUnits = adUnits;
    }

    public String getSourceType() {
        return sourceType;
    }

    /** Null when the provider sent no ad units. */
    public AdUnits getAdUnits() {
        return adUnits;
    }

    /** The unit ids of the ad formats the drama module loads; null where the provider has none. */
    public static class AdUnits {
        private final String nativeAdUnitId;
        private final String rewardAdUnitId;

        public AdUnits(String nativeAdUnitId, String rewardAdUnitId) {
            this.nativeAdUnitId = nativeAdUnitId;
            this.rewardAdUnitId = rewardAdUnitId;
        }

        public String getNativeAdUnitId() {
            return nativeAdUnitId;
        }

        public String getRewardAdUnitId() {
            return rewardAdUnitId;
        }
    }
}
