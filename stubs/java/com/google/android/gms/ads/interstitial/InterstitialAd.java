/*
 * The context and request are ignored, and the SDK's getters and immersive mode are absent.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StandInAds;

/** Stand-in for play-services-ads: an interstitial ad (see StandInAds for the test ads). */
public class InterstitialAd extends StandInAds.FullScreenAd {
    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        InterstitialAd ad = new InterstitialAd();
        StandInAds.load(adUnitId, "interstitial", () -> callback.onAdLoaded(ad), callback::onAdFailedToLoad);
    }

    public void show(Activity activity) {
        showAd(activity, null);
    }
}
