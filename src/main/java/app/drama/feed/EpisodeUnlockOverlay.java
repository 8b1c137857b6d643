/*
 * Covers a locked episode with a full-size overlay and runs a chain of unlock attempts, each tried
 * only after the one before it fails: gems, then membership, then a reward ad, then a native ad,
 * and finally an unlock with no ad. `bindEpisode` must run before `updateUnlockUi`, because every
 * step reads `episode`. Server callbacks move onto the UI thread before they touch views. When a
 * native ad's unlock finishes, `unlockInProgress` and `bound` are both true. Together they enable
 * a swipe-up gesture that slides `contentLayer` upward to show a first-frame placeholder, then
 * dismisses the overlay.
 */
package app.drama.feed;

import app.archive.ViewUtils;

import app.archive.DensityUtils;

import loading.SpinnerView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quavivel.android.sdk.platform.api.AdService;
import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;
import com.quavivel.android.sdk.platform.biz.ad.model.ScenarioEnum;

import feedad.DramaFeedAdView;

import app.drama2.StringPair;

import named.DramaDetailModel;

import drama.detail.DramaDetailContext;

import app.logging.AppLogger;

import app.image.BitmapLoader;

import executor.BackgroundExecutor;

import ad.preload.AdEvents;

import app.sdk.bridge.AdManager;

import app.config.SdkInfo;

import app.analytics.drama.DramaEventReporter;

import app.analytics.drama.DramaUnlockReporter;

/**
 * Episode Unlock Overlay
 * Handles the locked episode UI and the unlock interaction logic
 */
public class EpisodeUnlockOverlay extends FrameLayout {

    // from parent
    private DramaDetailContext host;
    /**
     * Receives the overlay's lifecycle callbacks; it is final and supplied only through the
     * constructor.
     */
    private final UnlockListener listener;
    /**
     * Null until `bindEpisode` runs, and nearly every unlock step dereferences it.
     */
    private DramaDetailModel episode;

    /**
     * Set only by `showNativeAd` and cleared by `releaseAdView`, so it is non-null only while a
     * native ad is attached or about to be.
     */
    private DramaFeedAdView adView;
    /**
     * Created lazily by `setupPlaceholderView` once the overlay has a size. It sits one
     * overlay-height below the ad inside `contentLayer`, and `recycle` resets it to null.
     */
    private ImageView placeholderView;
    private SpinnerView loadingView;
    /**
     * Holds the ad view and the placeholder, and is the only view moved by the swipe gesture and
     * its animations.
     */
    private FrameLayout contentLayer;
    private FrameLayout backgroundLayer;
    // Touch handling
    private float touchStartY;
    private float lastTouchY;
    /**
     * Current drag distance, which is negative when the finger moves up; it is reset to 0 when the
     * gesture ends.
     */
    private float swipeOffsetY;
    /**
     * Minimum drag distance in either direction that dismisses on release; `initViews` sets it to
     * 100dp.
     */
    private float dismissThreshold;
    /**
     * Set when a native ad is shown and cleared by `dismissOverlay` and `recycle`; the touch
     * handlers use it as a gate.
     */
    private boolean unlockInProgress = false;
    private boolean intercepting = false;
    /**
     * True only after a native-ad unlock has finished and the drama detail has been refetched.
     * `bindEpisode` resets it, so swiping stays off for a newly bound episode until that happens
     * again.
     */
    private boolean bound = false;

    /**
     * Builds the two child layers right away; the overlay stays GONE until `updateUnlockUi` finds
     * the episode locked.
     */
    public EpisodeUnlockOverlay(Context context, DramaDetailContext host, UnlockListener listener) {
        super(context);
        this.host = host;
        this.listener = listener;
        initViews();
    }


    /**
     * Makes an image view the size of the overlay, places it with a top margin equal to the
     * overlay height, and doubles `contentLayer`'s height to hold it. Translating `contentLayer`
     * upward then brings the placeholder into view.
     */
    private void setupPlaceholderView() {
        try {
            // With no size yet the method returns before creating anything, so a later call, such
            // as the one from the intercept down event, can retry.
            if (getHeight() == 0 || getWidth() == 0) {
                AppLogger.warn("EpisodeUnlockOverlay", "setupPlaceholderView: view not laid out yet, height=" + getHeight() + ", width=" + getWidth());
                return;
            }

            // Stops a second placeholder from being added to `contentLayer`.
            if (placeholderView != null) {
                AppLogger.warn("EpisodeUnlockOverlay", " setupPlaceholderView: placeholder view already exists");
                return;
            }

            placeholderView = new ImageView(getContext());
            placeholderView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            placeholderView.setBackgroundColor(Color.YELLOW);

            // 使用 BitmapLoader 异步加载图片
            if (episode.getFirstFrameUrl() == null) {
                // Returning here leaves `placeholderView` assigned but not added to
                // `contentLayer`, so the existence check above makes later calls return early as
                // well.
                AppLogger.warn("EpisodeUnlockOverlay", "setupPlaceholderView: first frame image url is null");
                return;
            }


            // A final reference for the callback to capture. The callback may arrive on another
            // thread, so the bitmap is set through `runOnUiThread`.
            final ImageView targetView = placeholderView;
            BitmapLoader.getInstance(getContext()).loadImage(episode.getFirstFrameUrl(), null, new BitmapLoader.LoadCallback() {
                @Override
                public void onBitmapReady(Bitmap bitmap, String requestKey) {
                    BackgroundExecutor.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            targetView.setImageBitmap(bitmap);
                        }
                    });

                }

                @Override
                public void onError(String requestKey) {
                    AppLogger.warn("EpisodeUnlockOverlay", "Error loading episode snapshot for placeholder: " + requestKey);
                }
            });

            // For example, an overlay of 1080x1920 gets a 1080x1920 placeholder with a top margin
            // of 1920, and `contentLayer` becomes 3840 tall. A translation of -1920 then shows
            // exactly the placeholder.
            int height = getHeight();
            int width = getWidth();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
            layoutParams.topMargin = height;

            // Detaches the view from any parent first, because `addView` rejects a child that
            // already has one.
            ViewUtils.removeFromParent(placeholderView);
            placeholderView.setLayoutParams(layoutParams);
            // Index 0 places the placeholder behind the ad view in drawing order.
            contentLayer.addView(placeholderView, 0);
            // double the content layer height so the placeholder fits below the current content
            FrameLayout.LayoutParams contentLayerLayoutParams = (FrameLayout.LayoutParams) contentLayer.getLayoutParams();
            contentLayerLayoutParams.height = height * 2;
            contentLayer.setLayoutParams(contentLayerLayoutParams);

            AppLogger.info("EpisodeUnlockOverlay", "Placeholder view setup complete, height: " + getHeight() + "," + getWidth());

        } catch (Exception e) {
            AppLogger.error("EpisodeUnlockOverlay", "Error setting up placeholder view", e);
        }
    }

    /**
     * add loading indicator
     */
    private void addLoadingIndicator() {
        // Keeps only one spinner by detaching any earlier one before building a new 24dp spinner.
        // It is centered in the overlay itself, not in `contentLayer`, so it does not move with
        // the swipe.
        if (loadingView != null) {
            ViewUtils.removeFromParent(loadingView);
        }

        loadingView = new SpinnerView(getContext());
        LayoutParams layoutParams = new LayoutParams(
                DensityUtils.dpToPx(24), DensityUtils.dpToPx(24));
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.bottomMargin = DensityUtils.dpToPx(10);
        loadingView.setLayoutParams(layoutParams);
        LayoutParams containerParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        containerParams.gravity = Gravity.CENTER;

        addView(loadingView, containerParams);
    }

    /**
     * Show Native Ad
     */
    private void showNativeAd(AdService.INativeAd nativeAd) {
        // Creates the ad view and blocks scrolling to the next episode while the ad runs.
        adView = new DramaFeedAdView(getContext(), host);
        host.getPlayer().setDisableFeedScrollToNext(true);
        // The ad's own display time is used only when it is positive. With no extra, or a value of
        // 0, the ad shows for 15 seconds; with 30, it shows for 30.
        int displaySeconds = (nativeAd.getExtra() != null && nativeAd.getExtra().getDisplaySeconds() > 0) ? nativeAd.getExtra().getDisplaySeconds() : 15;
        DramaEventReporter.reportAfvPlaying(host, AdService.AdType.NATIVE.value);
        // On success the callback requests a session unlock, refetches the detail, and then, on
        // the UI thread, sets `bound` and re-enables feed scroll, which turns on the
        // swipe-to-dismiss gesture. On failure it only logs and reports, leaving the overlay in
        // place.
        adView.showAd(nativeAd, displaySeconds, new JoliCallback() {
            @Override
            public void onResult(JoliResult result) {
                DramaUnlockReporter.reportAdUnlockResult(host, AdService.AdType.NATIVE.value, "episode_unlock", result.isSuccess(), result.getMessage());
                if (result.isSuccess()) {
                    host.getDetailHelper().unlockWithSession(episode.getEpisodeNum(), host.getSessionId(), new JoliCallback() {
                        @Override
                        public void onResult(JoliResult result) {
                            if (result.isSuccess()) {
                                DramaUnlockReporter.reportUnlockPageSuccess(host, "native_ad");
                            }
                            host.fetchDramaDetail(new JoliCallback() {
                                @Override
                                public void onResult(JoliResult result) {
                                    BackgroundExecutor.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            bound = true;
                                            host.getPlayer().setDisableFeedScroll(false);
                                        }
                                    });
                                }

                            });
                        }
                    });
                    // Reported as soon as the unlock request is sent, without waiting for its
                    // result.
                    DramaEventReporter.reportAfvCompleted(host, AdService.AdType.NATIVE.value);
                } else {
                    AppLogger.warn("EpisodeUnlockOverlay", " Unlock With Ad failed: " + result.getMessage());
                    DramaEventReporter.reportAfvError(host, AdService.AdType.NATIVE.value, result.getMessage());
                }
            }
        });

        // The listener is told as soon as `showAd` is called, before the ad view is attached to
        // the layout.
        listener.onAdPrepared();

        // This alone does not enable swiping; `bound` must also become true in the callback above.
        unlockInProgress = true;
        // `post` defers the work until the view hierarchy has run, so `getHeight` is more likely
        // to be non-zero for the ad's size and for the placeholder.
        post(new Runnable() {
            @Override
            public void run() {
                BackgroundExecutor.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A fixed pixel height rather than MATCH_PARENT keeps the ad one overlay
                        // tall after `setupPlaceholderView` doubles `contentLayer`.
                        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, getHeight());
                        // `adView` can already be null if `releaseAdView` ran before this posted
                        // task.
                        if (adView != null) {
                            contentLayer.addView(adView, layoutParams);
                        }

                        setupPlaceholderView();
                    }
                });
            }
        });
    }

    /**
     * Asks the detail helper for the membership unlock status. Success completes the unlock as
     * "auto_membership"; any failure moves on to the ad-based steps.
     */
    private void unlockByMembership() {
        host.getDetailHelper().requestUnlockStatus(episode.getEpisodeNum(), new JoliCallback() {
            @Override
            public void onResult(JoliResult a) {
                BackgroundExecutor.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DramaUnlockReporter.reportMemberUnlockResult(host, "auto_membership", a.isSuccess(), a.getMessage());
                        if (a.isSuccess()) {
                            completeUnlock("auto_membership");
                        } else {
                            BackgroundExecutor.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    unlockWithAd();
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * auto unlock by ad
     */
    private void unlockWithAd() {
        // These two flags are only logged; the branch below checks reward support again on its
        // own.
        boolean hasNative = AdManager.get().isAdTypeSupported(AdService.AdType.NATIVE);
        boolean hasReward = AdManager.get().isAdTypeSupported(AdService.AdType.REWARD);
        AppLogger.info("EpisodeUnlockOverlay", "unlockByAd: hasNative=" + hasNative + ", hasReward=" + hasReward);

        // The reward ad runs from the activity found for this view. Success records the ad show
        // and completes the unlock; failure falls through to the native-ad or no-ad step.
        if (AdManager.get().isAdTypeSupported(AdService.AdType.REWARD)) {
            host.getDetailHelper().unlockByAd(ViewUtils.findActivity(this), "episode_unlock", episode.getEpisodeNum(), new JoliCallback() {
                @Override
                public void onResult(JoliResult result) {
                    if (result.isSuccess()) {
                        AdEvents.reportShow(ScenarioEnum.UNLOCK.name(), AdService.AdType.REWARD.value, null);
                        completeUnlock("auto_reward_ad");
                    } else {
                        AppLogger.warn("EpisodeUnlockOverlay", " Unlock With Ad failed: " + result.getMessage());
                        autoUnlockWithoutAd();
                    }
                }
            });
            // This return keeps the no-ad step from also running while the reward attempt is
            // pending.
            return;
        }

        autoUnlockWithoutAd();
    }

    /**
     * show a native ad if one is available, otherwise unlock without ad
     */
    private void autoUnlockWithoutAd() {
        // A null result means no native ad is available for the UNLOCK scenario.
        AdService.INativeAd nativeAd = AdManager.get().getNativeAd(ScenarioEnum.UNLOCK);
        if (nativeAd != null) {
            DramaUnlockReporter.reportAdUnlockStart(host, AdService.AdType.NATIVE.value, "episode_unlock");
            showNativeAd(nativeAd);
        } else {
            AppLogger.info("EpisodeUnlockOverlay", "unlockByAd: no ad available, auto unlock for episode " + episode.getEpisodeId());
            DramaUnlockReporter.reportAdUnlockResult(host, "none", "episode_unlock", true, "no_ad_auto_unlock");
            // The session unlock request is sent, but `completeUnlock` runs immediately without
            // waiting; a failed request is only logged.
            host.getDetailHelper().unlockWithSession(episode.getEpisodeNum(), host.getSessionId(), new JoliCallback() {
                @Override
                public void onResult(JoliResult result) {
                    if (!result.isSuccess()) {
                        AppLogger.warn("EpisodeUnlockOverlay", "reportUnlockByAds failed for no_ad_auto_unlock: " + result.getMessage());
                    }
                }
            });

            completeUnlock("no_ad_auto_unlock");
        }
    }


    /**
     * Set content layer translation Y
     */
    private void setContentTranslationY(float translationY) {
        // Only the drawn position changes; `contentLayer`'s layout bounds stay the same.
        contentLayer.setTranslationY(translationY);
    }

    /**
     * complete unlock process
     */
    private void completeUnlock(String unlockType) {
        SdkInfo.isLocalTest();
        // Reports the unlock type and re-enables both scroll flags. It then refetches the detail
        // and calls `onUnlockDismissed` on the UI thread, whatever the fetch result.
        DramaUnlockReporter.reportUnlockPageSuccess(host, unlockType);
        host.getPlayer().setDisableFeedScroll(false);
        host.getPlayer().setDisableFeedScrollToNext(false);
        host.fetchDramaDetail(new JoliCallback() {
            @Override
            public void onResult(JoliResult result) {
                BackgroundExecutor.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onUnlockDismissed();
                    }
                });
            }
        });
    }

    /**
     * 动画回到原位置
     */
    private void animateBackToPosition() {
        // Animates from wherever the drag left `contentLayer` back to 0 over 200ms, slowing near
        // the end.
        ValueAnimator animator = ValueAnimator.ofFloat(contentLayer.getTranslationY(), 0);
        animator.setDuration(200);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                contentLayer.setTranslationY(value);
            }
        });
        animator.start();
    }

    /**
     * animate dismiss
     */
    private void animateDismiss() {
        // The end value is -height. With a height of 1920, `contentLayer` ends at -1920, where the
        // placeholder exactly fills the overlay. When the animation ends, the overlay is dismissed
        // and both scroll flags are re-enabled.
        ValueAnimator animator = ValueAnimator.ofFloat(contentLayer.getTranslationY(), -getHeight());
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                contentLayer.setTranslationY(value);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dismissOverlay();
                host.getPlayer().setDisableFeedScroll(false);
                host.getPlayer().setDisableFeedScrollToNext(false);
            }
        });
        animator.start();
    }

    /**
     * release ad view
     */
    private void releaseAdView() {
        // The null check lets `restoreFeedScroll` and `recycle` both call this without releasing
        // the same ad twice.
        if (adView != null) {
            AppLogger.info("EpisodeUnlockOverlay", "Cleaning up ad view");
            // The ad is released before it is detached, and the field is cleared so the posted
            // attach in `showNativeAd` skips it.
            adView.release();
            ViewUtils.removeFromParent(adView);
            adView = null;
        }
    }

    /**
     * hide overlay
     */
    private void dismissOverlay() {
        // Clearing this first returns touch handling to FrameLayout. The listener then gets
        // `onAdReleased` at once and `onUnlockDismissed` only after the detail refetch.
        unlockInProgress = false;
        listener.onAdReleased();
        host.fetchDramaDetail(new JoliCallback() {
            @Override
            public void onResult(JoliResult result) {
                BackgroundExecutor.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onUnlockDismissed();
                    }
                });
            }
        });
    }

    /**
     * handle swipe gesture
     */
    private boolean handleSwipeTouch(MotionEvent event) {
        // Runs only while both gates are open. On a move, offset = current − start: a start of
        // 1500 and a current of 1300 gives -200, so the content shifts up by 200px. On release, an
        // absolute offset of at least the threshold dismisses, and anything less snaps back.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = event.getRawY();
                lastTouchY = touchStartY;
                AppLogger.info("EpisodeUnlockOverlay", " handleSwipeGesture ACTION_DOWN: " + lastTouchY);
                // Returning true on the down event keeps the rest of the gesture coming to this
                // view.
                return true;

            case MotionEvent.ACTION_MOVE:
                float currentY = event.getRawY();
                swipeOffsetY = currentY - touchStartY;
                setContentTranslationY(swipeOffsetY);
                lastTouchY = currentY;
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                AppLogger.info("EpisodeUnlockOverlay", " handleSwipeGesture ACTION_UP/CANCEL, offsetY: " + swipeOffsetY);

                if (Math.abs(swipeOffsetY) >= dismissThreshold) {
                    animateDismiss();
                } else {
                    animateBackToPosition();
                }

                // The gesture state is cleared here so the next down event starts from zero.
                intercepting = false;
                swipeOffsetY = 0;
                return true;
        }
        return false;
    }

    /**
     * The down event is recorded but not taken, so the ad view's children still receive taps; it
     * also builds the placeholder if it is missing. A move takes the gesture only after it travels
     * more than 10dp upward. At density 3 that is 30px, so an offset of -31 intercepts and -20
     * does not.
     */
    private boolean handleSwipeIntercept(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = event.getRawY();
                lastTouchY = touchStartY;
                intercepting = false;
                AppLogger.info("EpisodeUnlockOverlay", " handleSwipeGestureIntercept ACTION_DOWN: " + lastTouchY);
                if (placeholderView == null) {
                    setupPlaceholderView();
                }
                // If this view takes the gesture later, `onTouchEvent` never sees the down event,
                // but `touchStartY` set here keeps the offsets measured from the real start point.
                return false;

            case MotionEvent.ACTION_MOVE:
                float currentY = event.getRawY();
                float totalOffsetY = currentY - touchStartY;
                AppLogger.info("EpisodeUnlockOverlay", " handleSwipeGestureIntercept ACTION_MOVE totalOffsetY: " + totalOffsetY);
                if (totalOffsetY < -DensityUtils.dpToPx(10)) {
                    intercepting = true;
                    AppLogger.info("EpisodeUnlockOverlay", " handleSwipeGestureIntercept: start intercepting");
                    return true;
                }
                // Small or downward moves return false, so children keep handling the gesture.
                break;
        }
        return false;
    }

    /**
     * remove loading indicator
     */
    private void removeLoadingIndicator() {
        // Removal is posted to the UI thread so callers on any thread can use it; nulling the
        // field lets `addLoadingIndicator` start fresh.
        BackgroundExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingView != null) {
                    ViewUtils.removeFromParent(loadingView);
                    loadingView = null;
                }
            }
        });
    }

    /**
     * The background layer is added first and `contentLayer` second, so content draws on top; both
     * fill the overlay at first.
     */
    private void initViews() {
        setVisibility(GONE);
        // For example, at density 3 this threshold is 300px of drag.
        dismissThreshold = DensityUtils.dpToPx(100);
        backgroundLayer = new FrameLayout(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(backgroundLayer, params);
        contentLayer = new FrameLayout(getContext());
        addView(contentLayer, params);
    }

    /**
     * Update unlock UI based on current episode model state.
     * If the user has already unlocked, hide overlay and restore feed scroll.
     */
    public void updateUnlockUi() {
        // Needs `bindEpisode` first. A locked episode shows the overlay with a spinner, disables
        // feed scroll, and tries the gem unlock in two steps, `setEpisodeUnlocked` and then
        // `refreshEpisode`. A failure at either step removes the spinner and moves on to
        // membership.
        if (host.getDetailHelper().getEpisodeState(episode.getEpisodeNum()).isLocked()) {
            DramaUnlockReporter.reportUnlockPageStart(host);
            host.getPlayer().setDisableFeedScroll(true);
            AppLogger.info("EpisodeUnlockOverlay", " EpisodeUnlockOverlay show unlock UI for episode " + episode.getEpisodeId());
            setVisibility(VISIBLE);
            addLoadingIndicator();
            listener.onAdShown();
            // Failure branches hop onto the UI thread before removing the spinner or starting the
            // next step.
            host.getDetailHelper().setEpisodeUnlocked(episode.getEpisodeNum(), true, new JoliCallback() {
                @Override
                public void onResult(JoliResult a) {
                    if (a.isSuccess()) {
                        host.getDetailHelper().refreshEpisode(episode.getEpisodeNum(), new JoliCallback() {
                            @Override
                            public void onResult(JoliResult result) {
                                // Reported for both success and failure, before the branch.
                                DramaUnlockReporter.reportGemUnlockResult(host, result.isSuccess(), result.getMessage());
                                if (result.isSuccess()) {
                                    // The result data is read as a StringPair, and its second value,
                                    // the gems paid, is passed with a leading "-", e.g. "30" becomes "-30".
                                    listener.onUnlockSuccess("-" + ((StringPair) result.getData()).getSecond());
                                    completeUnlock("gem_unlock");
                                } else {
                                    BackgroundExecutor.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            AppLogger.info("EpisodeUnlockOverlay", " Unlock With gem failed: " + result.getMessage());
                                            removeLoadingIndicator();
                                            unlockByMembership();
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        BackgroundExecutor.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AppLogger.warn("EpisodeUnlockOverlay", " Get UnLockOption failed: " + a.getMessage());
                                removeLoadingIndicator();
                                unlockByMembership();
                            }
                        });

                    }
                }
            });
        } else {
            // An episode that is already unlocked only restores both scroll flags and hides the
            // overlay.
            host.getPlayer().setDisableFeedScrollToNext(false);
            host.getPlayer().setDisableFeedScroll(false);
            AppLogger.info("EpisodeUnlockOverlay", " EpisodeUnlockOverlay hide unlock UI for episode " + episode.getEpisodeId());
            setVisibility(GONE);
        }
    }

    /**
     * Restore feed scroll and cleanup any showing ad view (without full recycle).
     */
    public void restoreFeedScroll() {
        // Restores scrolling and drops the ad, but leaves the placeholder, the flags and the
        // visibility unchanged.
        host.getPlayer().setDisableFeedScrollToNext(false);
        host.getPlayer().setDisableFeedScroll(false);
        releaseAdView();
    }

    /**
     * Recycle resources used by overlay.
     */
    public void recycle() {
        // After the ad is released, the placeholder is detached and nulled so the next
        // `setupPlaceholderView` rebuilds it. `bound` is not reset here; `bindEpisode` does that.
        releaseAdView();
        ViewUtils.removeFromParent(null);
        ViewUtils.removeFromParent(placeholderView);
        placeholderView = null;
        unlockInProgress = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Both flags must be true. Otherwise the overlay falls back to FrameLayout's default
        // intercept behavior.
        if (unlockInProgress && bound) {
            return handleSwipeIntercept(event);
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }

    /**
     * handle touch event
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The same gate as in `onInterceptTouchEvent`, so gestures the overlay did not take are
        // handled by FrameLayout as usual.
        if (unlockInProgress && bound) {
            return handleSwipeTouch(event);
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * Only VISIBLE counts; both INVISIBLE and GONE return false.
     */
    public boolean isOverlayVisible() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * Switches to a new episode and turns swiping off until a new native-ad unlock finishes. For a
     * locked episode it starts preloading so `updateUnlockUi` has less to wait for.
     */
    public void bindEpisode(DramaDetailModel episode) {
        AppLogger.info("EpisodeUnlockOverlay", " onBind episode " + episode.getEpisodeId());
        this.episode = episode;
        bound = false;
        ViewUtils.removeFromParent(null);

        if (host.getDetailHelper().getEpisodeState(this.episode.getEpisodeNum()).isLocked()) {
            AppLogger.info("EpisodeUnlockOverlay", " EpisodeUnlockOverlay onBind preload unlock option for episode " + this.episode.getEpisodeId());
            host.getDetailHelper().preloadEpisode(this.episode.getEpisodeNum());
        }
    }

    /**
     * Callbacks in the order the code can fire them: `onAdShown` when the locked UI appears,
     * `onAdPrepared` right after a native ad starts, `onUnlockSuccess` after a gem unlock,
     * `onAdReleased` on swipe dismissal, and `onUnlockDismissed` after a detail refetch.
     */
    public interface UnlockListener {
        void onAdShown();

        void onAdPrepared();

        void onAdReleased();

        void onUnlockDismissed();

        /**
         * The only call shown passes the gems paid with a leading "-", for example "-30", as this
         * argument.
         */
        void onUnlockSuccess(String type);
    }
}
