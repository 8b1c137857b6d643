/*
 * The asset views are only stored, so unlike the SDK no click or impression is ever reported.
 * setNativeAd's only effect is to start the video once the view is attached and a media view is
 * set.
 */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** Stand-in for play-services-ads: the view a native ad is shown in; its media view plays the ad's video while shown. */
public class NativeAdView extends FrameLayout {
    private NativeAd nativeAd;
    private View headlineView, bodyView, callToActionView, iconView;
    private MediaView mediaView;
    private AdChoicesView adChoicesView;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View v) {
        headlineView = v;
    }

    public void setBodyView(View v) {
        bodyView = v;
    }

    public void setCallToActionView(View v) {
        callToActionView = v;
    }

    public void setIconView(View v) {
        iconView = v;
    }

    public void setMediaView(MediaView v) {
        mediaView = v;
    }

    public void setAdChoicesView(AdChoicesView v) {
        adChoicesView = v;
    }

    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
        if (isAttachedToWindow()) play();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        play();
    }

    private void play() {
        if (nativeAd != null && nativeAd.getMediaContent() != null && mediaView != null) {
            nativeAd.getMediaContent().getVideoController().play();
        }
    }

    public void destroy() {
        if (nativeAd != null && nativeAd.getMediaContent() != null) nativeAd.getMediaContent().getVideoController().pause();
        nativeAd = null;
    }
}
