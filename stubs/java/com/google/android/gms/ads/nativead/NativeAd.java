/*
 * Unlike the SDK, whose assets come from the served creative, every test ad has a fixed body and
 * call to action and no icon, and after destroy getMediaContent gives null.
 */
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

/** Stand-in for play-services-ads: a native test ad's assets (headline, body, call to action, video; no icon). */
public class NativeAd {
    private final String headline;
    private final MediaContent mediaContent;
    private boolean destroyed;

    private NativeAd(String headline, MediaContent mediaContent) {
        this.headline = headline;
        this.mediaContent = mediaContent;
    }

    /** Stand-in only: the ad AdLoader hands out. */
    public static NativeAd testAd(String adUnitId, MediaContent mediaContent) {
        return new NativeAd("Test ad: " + adUnitId, mediaContent);
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return "This is a test ad.";
    }

    public String getCallToAction() {
        return "Open";
    }

    public Image getIcon() {
        return null;
    }

    public MediaContent getMediaContent() {
        return destroyed ? null : mediaContent;
    }

    public void destroy() {
        destroyed = true;
        mediaContent.getVideoController().pause();
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
