/*
 * Wraps an AdMob NativeAd so the platform can render it into any ViewGroup and drive its video.
 * The constructor builds an AdVideoController over the ad's AdMob VideoController when one exists,
 * pausing it first. showAtContainer inflates a fresh NativeAdView, registers and fills its asset
 * views, attaches the ad and replaces the container's content. destroy unhooks the video
 * callbacks, destroys the most recently shown NativeAdView if there is one, and then destroys the
 * NativeAd itself.
 */
package admob.wrapper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.AdChoicesView;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.quavivel.android.sdk.platform.api.AdService.AbsNativeAd;
import com.quavivel.android.sdk.platform.api.AdService.AdSource;
import com.quavivel.android.sdk.platform.api.AdService.INativeAd.AdVideoCallbacks;
import com.quavivel.android.sdk.platform.api.AdService.INativeAd.AdVideoController;
import com.quavivel.android.sdk.platform.api.AdService.INativeAd.Extra;
import com.quavivel.android.sdk.plug.admob.R;

public class AdMobNativeAdWrapper extends AbsNativeAd {
    private final NativeAd nativeAd;
    /**
     * Stays null when the ad has no media content or no AdMob video controller, and destroy clears
     * it, so callers must null-check getVideoController.
     */
    private AdVideoController videoController;
    private Extra extra;
    /**
     * Holds only the view from the latest showAtContainer call. Earlier views are not tracked, and
     * destroy releases just this one.
     */
    private NativeAdView adView;
    private final String adUnitId;

    public AdMobNativeAdWrapper(NativeAd nativeAd, String adUnitId) {
        super(AdSource.ADMOB, adUnitId);
        this.nativeAd = nativeAd;
        this.adUnitId = adUnitId;
        initVideoController();
    }

    private void initVideoController() {
        MediaContent mediaContent = nativeAd.getMediaContent();
        if (mediaContent != null) {
            VideoController vc = mediaContent.getVideoController();
            if (vc != null) {
                // Pauses the video as soon as the wrapper is built. Later playback is left to the
                // platform's play and pause calls.
                vc.pause();
                videoController = new AdVideoController() {
                    @Override
                    public void setVideoCallbacks(AdVideoCallbacks callbacks) {
                        // A null argument is ignored rather than clearing the AdMob callbacks.
                        // Each non-null call replaces the previous lifecycle callbacks on the same
                        // VideoController.
                        if (callbacks != null) {
                            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                                @Override
                                public void onVideoEnd() {
                                    callbacks.onVideoEnd();
                                }

                                @Override
                                public void onVideoMute(boolean muted) {
                                    callbacks.onVideoMute(muted);
                                }

                                @Override
                                public void onVideoPause() {
                                    callbacks.onVideoPause();
                                }

                                @Override
                                public void onVideoPlay() {
                                    callbacks.onVideoPlay();
                                }

                                @Override
                                public void onVideoStart() {
                                    callbacks.onVideoStart();
                                }
                            });
                        }
                    }

                    @Override
                    public void play() {
                        vc.play();
                    }

                    @Override
                    public void pause() {
                        vc.pause();
                    }
                };
            }
        }
    }


    @Override
    public void showAtContainer(ViewGroup container) {
        // 每次 show 都创建新的 NativeAdView，并设置该次的 NativeAd
        container.removeAllViews();

        Context ctx = container.getContext();
        // Inflated with attachToRoot false so the container's layout params apply. The view is
        // added explicitly at the end, after the ad is bound.
        NativeAdView newView = (NativeAdView) LayoutInflater.from(ctx)
                .inflate(R.layout.jolisdk_native_ad_container, container, false);
        // Overwrites the reference to any view from an earlier show. That older view is not
        // destroyed here.
        adView = newView;

        // 查找 view 内部控件
        MediaView mediaView = newView.findViewById(R.id.ad_media);
        TextView adHeadline = newView.findViewById(R.id.ad_headline);
        ImageView adIcon = newView.findViewById(R.id.ad_icon);
        Button adCta = newView.findViewById(R.id.ad_cta);
        TextView adBody = newView.findViewById(R.id.ad_body);
        AdChoicesView adChoicesContainer = newView.findViewById(R.id.ad_choices_container);

        // 绑定控件
        newView.setMediaView(mediaView);
        newView.setHeadlineView(adHeadline);
        newView.setCallToActionView(adCta);
        newView.setIconView(adIcon);
        newView.setBodyView(adBody);
        newView.setAdChoicesView(adChoicesContainer);

        // 填充内容
        adHeadline.setText(nativeAd.getHeadline());
        adCta.setText(nativeAd.getCallToAction());
        adBody.setText(nativeAd.getBody());
        NativeAd.Image icon = nativeAd.getIcon();
        // When the ad has no icon, the icon view is set to GONE so it takes no layout space.
        if (icon != null) {
            adIcon.setImageDrawable(icon.getDrawable());
            adIcon.setVisibility(View.VISIBLE);
        } else {
            adIcon.setVisibility(View.GONE);
        }

        // MediaView：把 NativeAd 的 MediaContent 设置到 MediaView
        mediaView.setMediaContent(nativeAd.getMediaContent());

        // The ad is attached only after every view is registered and filled, and the view joins
        // the container last.
        newView.setNativeAd(nativeAd);
        container.addView(newView);
    }

    @Override
    public void destroy() {
        // Callbacks are removed from the AdMob controller before anything is destroyed, so the
        // platform's AdVideoCallbacks get no further events.
        MediaContent mediaContent = nativeAd.getMediaContent();
        if (mediaContent != null) {
            VideoController v = mediaContent.getVideoController();
            if (v != null) {
                v.setVideoLifecycleCallbacks(null);
            }
        }
        // After this, getVideoController returns null.
        videoController = null;
        // Null when the ad was never shown.
        if (this.adView != null) {
            adView.destroy();
        }
        nativeAd.destroy();
    }

    @Override
    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    @Override
    public Extra getExtra() {
        return extra;
    }

    @Override
    public AdVideoController getVideoController() {
        return videoController;
    }
}
