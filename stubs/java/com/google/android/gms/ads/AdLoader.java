/*
 * Unlike the SDK, which requests an ad over the network, a load succeeds only for a unit listed as
 * native in admob.json; the Builder's context and the request are ignored.
 */
package com.google.android.gms.ads;

import com.google.android.gms.ads.nativead.NativeAd;

/** Stand-in for play-services-ads: loads a native test ad of its unit. */
public class AdLoader {
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeListener;
    private final AdListener adListener;

    private AdLoader(Builder b) {
        adUnitId = b.adUnitId;
        nativeListener = b.nativeListener;
        adListener = b.adListener;
    }

    public void loadAd(AdRequest request) {
        StandInAds.load(adUnitId, "native", () -> {
            NativeAd ad = NativeAd.testAd(adUnitId, new MediaContent());
            if (nativeListener != null) nativeListener.onNativeAdLoaded(ad);
            if (adListener != null) adListener.onAdLoaded();
        }, e -> {
            if (adListener != null) adListener.onAdFailedToLoad(e);
        });
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(android.content.Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
