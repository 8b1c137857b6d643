/*
 * The banner is a plain blue background rather than an ad creative, and an impression counts as
 * soon as the loaded banner is attached.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for play-services-ads: a banner; it loads a test ad of its unit and counts an impression once it is on screen. */
public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener listener;
    private boolean loaded;
    private boolean impressed;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // Loading before a size is set reports a format-mismatch load failure, where the SDK
        // throws IllegalStateException.
        StandInAds.load(adUnitId, adSize == null ? null : "banner", () -> {
            if (destroyed) return;
            loaded = true;
            setBackgroundColor(0xFF4285F4);
            if (listener != null) listener.onAdLoaded();
            impressionIfShown();
        }, e -> {
            if (listener != null) listener.onAdFailedToLoad(e);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        impressionIfShown();
    }

    private void impressionIfShown() {
        if (loaded && !impressed && !destroyed && isAttachedToWindow()) {
            impressed = true;
            if (listener != null) listener.onAdImpression();
        }
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
