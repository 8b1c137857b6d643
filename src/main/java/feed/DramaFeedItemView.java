/*
 * Shows one drama episode as a page of a vertical feed: it owns a video player placed inside a
 * cover image, a lock/controls overlay, an unlock overlay and a subtitle hint, and keeps them in
 * step with the player's state callbacks. onBind creates a fresh player, binds the episode and
 * sets the player's data source, either from a URL already held by the presenter or from one
 * fetched asynchronously; onPageSelected then starts playback, or defers it through
 * playerPreparedFlag until the player reports its metadata. A first playback error triggers one
 * silent refetch-and-replay, guarded by a 15 second timeout; a second error shows an error view
 * with a reload button. Watch time is gathered in a PlaybackCache and reported at most every five
 * seconds and on pause, completion and teardown. onDestroy and onRecycle both end in
 * releaseResources, which drops the player, pending callbacks and listeners.
 */
package feed;

import archive.BitmapCodec;
import app.archive.DensityUtils;
import app.archive.IdUtil;
import app.archive.ViewUtils;
import app.analytics.drama.DramaEventReporter;
import app.analytics.drama.DramaUnlockReporter;
import result.ApiResponse2;
import result.ResponseListener;
import app.config.SdkInfo;
import listener.DetailListener;
import app.drama.feed.DramaEpisodeOverlay;
import app.drama.feed.DramaEpisodePresenter;
import app.drama.feed.DramaPlayer;
import app.drama.feed.EpisodeUnlockOverlay;
import app.drama3.DramaPreloader;
import app.events.ServerEvents;
import executor.BackgroundExecutor;
import drama.event.ItemUpdate;
import feeditem.ItemView;
import app.logging.AppLogger;
import drama.DramaDetailErrorView;
import drama.detail.DramaDetailContext;
import named.DramaDetailModel;
import named.NamedValue;
import player.ui.CoverImageView;
import player.ui.GemCountView;
import ui.toast.ToastUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rentavio.bridge.gen.RServiceManager;
import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;
import com.quavivel.android.sdk.platform.biz.drama.detail.feeds.player.AbsFeedPlayerView;
import com.quavivel.android.sdk.platform.biz.drama.detail.feeds.player.FeedExoPlayer;
import com.quavivel.android.sdk.platform.biz.drama.detail.feeds.player.PlayUrlModel;
import com.quavivel.android.sdk.platform.biz.drama.detail.feeds.player.PlayerFactory;
import com.quavivel.android.sdk.platform.biz.drama.detail.feeds.player.PlayerStatusListener;
import com.quavivel.android.sdk.platform.biz.drama.detail.feeds.player.VideoMetaInfo;
import com.quavivel.android.sdk.platform.impl.R;

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

public class DramaFeedItemView extends ItemView implements DramaPlayer {

    private static final Random RANDOM = new Random();
    /**
     * Static, so setEnablePlayErrorMock switches URL corruption on or off for every instance at
     * once; volatile so a change from another thread is seen by the next bind.
     */
    private static volatile boolean enablePlayErrorMock = false;

    /**
     * The unlock overlay that covers a locked episode; its listener, built in
     * createPreloadController, hides or shows lockView and rebinds after an unlock.
     */
    private EpisodeUnlockOverlay preloadController;
    private DramaEpisodeOverlay lockView;
    /**
     * Set by onSuspend and cleared by onSuspendEnd; while true, clearScreenRunnable leaves the
     * controls visible even if the player is playing.
     */
    private boolean suspended;
    private DramaEpisodePresenter urlProvider;
    private CoverImageView coverView;
    private AbsFeedPlayerView player;
    private BottomHintView bottomHintView;
    private ImageView backgroundImage;
    /**
     * True only when the container's onPause paused this page, so that the container's onResume
     * restarts playback that it stopped itself and not playback the user paused.
     */
    private boolean pausedByContainer;
    /**
     * Nanosecond time of the last progress tick or play start; 0 means no running span, so the
     * next tick sends no elapsed time to the pendant controller.
     */
    long lastProgressNanos;
    private DramaDetailModel dramaData;
    /**
     * Set while an ad is prepared (onAdPrepared) so that setClearScreenMode(false) does not bring
     * lockView back over it; onAdReleased and onPageSelected clear it.
     */
    private boolean pendantHidden;
    private GemCountView gemCountView;
    /**
     * Delay before the controls are cleared after selection, a touch-up or the end of a
     * suspension.
     */
    private int clearScreenDelayMs = 3000;
    /**
     * Carries only clearScreenRunnable; several paths cancel it with
     * removeCallbacksAndMessages(null), which is why the retry timeout uses its own handler.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private PlaybackCache playbackCache;
    /**
     * True from onItemUpdate until onMetaReady starts the new player; while set, progress ticks
     * change no UI, timers or stats.
     */
    private boolean progressSuppressed = false;
    private long bindStartTime;
    private PlayUrlModel playUrl;
    private DramaDetailErrorView errorView;

    // Silent-retry: at most one automatic refresh+replay per episode.
    private boolean silentRetryUsed = false;
    /**
     * Gate for the in-flight retry: compareAndSet lets exactly one of onError and the timeout
     * claim it, and the fetch callback or any unbind releases it.
     */
    private final AtomicBoolean silentRetrying = new AtomicBoolean(false);
    private long retryStartTime;
    /**
     * Kept apart from mainHandler so that a touch-down, which clears every mainHandler callback,
     * cannot cancel the 15 second retry timeout.
     */
    private final Handler timeoutHandler = new Handler(Looper.getMainLooper());
    /**
     * The pending timeout runnable, held so cancelTimeoutCallback can remove this one task; null
     * when no timeout is pending.
     */
    private Runnable silentRetryTimeout;

    @Override
    public DramaDetailModel getData() {
        return dramaData;
    }

    public DramaFeedItemView(Context context, DramaDetailContext detailContext) {
        super(context, detailContext);

        initViews();

    }

    /**
     * Builds the unlock overlay and wires its events to lockView, the pendant flag, the gem toast
     * and a rebind after unlock.
     */
    private void createPreloadController() {
        preloadController = new EpisodeUnlockOverlay(getContext(), getDramaDetailContext(), new EpisodeUnlockOverlay.UnlockListener() {
            @Override
            public void onAdPrepared() {
                // The prepared ad takes the screen, so lockView goes away and pendantHidden stops
                // a later clear-screen exit from restoring it.
                lockView.setVisibility(GONE);
                pendantHidden = true;
            }

            @Override
            public void onUnlockSuccess(String url) {
                showToast(url);
            }

            @Override
            public void onAdReleased() {
                lockView.setVisibility(VISIBLE);
                pendantHidden = false;
            }

            @Override
            public void onAdShown() {
                showCoverHideLock();
            }

            @Override
            public void onUnlockDismissed() {
                // The page was bound from a play list fetched while the episode was locked, which
                // holds no URL for it: drop that list and bind again, so the unlocked episode's URL
                // is fetched, then resume through the same path as a page selection.
                DramaPreloader.getInstance().invalidateCache(dramaData.getDramaId());
                bindDramaData(dramaData);
                onPageSelectedPlay();
            }
        });
    }

    /**
     * Per-episode watch-time accumulator: startNanos marks the start of the current playing span,
     * and accumulateWatchTime folds it into watchedMillis. The position and duration saved here
     * feed reportPlaybackStats.
     */
    private static class PlaybackCache {

        /**
         * 0 means no open span; accumulateWatchTime does nothing while it is 0.
         */
        long startNanos;
        int duration;
        int position;
        long watchedMillis;
        long lastCheckNanos;

        public void reset() {
            startNanos = 0;
            duration = 0;
            position = 0;
            watchedMillis = 0;
            lastCheckNanos = 0;
        }

        /**
         * Adds the open span in milliseconds and closes it, so a second call adds nothing.
         * Example: startNanos 1,000,000,000 and now 3,500,000,000 add (2,500,000,000 / 1,000,000)
         * = 2500 ms.
         */
        public void accumulateWatchTime() {
            if (startNanos > 0) {
                long now = System.nanoTime();
                watchedMillis += (now - startNanos) / 1000000L;
                startNanos = 0;
            }
        }
    }

    private boolean selected = false;

    /**
     * Runs 15 s after startSilentRetry if the URL fetch has not answered by then; it reports a
     * "timeout" retry and shows the error view.
     */
    private void onSilentRetryTimeout(String cacheKey, int errType, int extra) {
        // Acts only if it can flip the gate from true to false, so it does nothing when the fetch
        // callback or an unbind has already released it.
        if (silentRetrying.compareAndSet(true, false)) {
            AppLogger.error("DramaDetailFeedItemEpis", "silent retry timeout");
            long costMs = System.currentTimeMillis() - retryStartTime;
            DramaUnlockReporter.reportSilentRetry(getDramaDetailContext(), "timeout",
                    cacheKey, null, costMs);
            showPlayError(errType, extra, 1);
        }
    }

    private PlayerStatusListener createPlayerListener() {
        return new PlayerStatusListener() {
            @Override
            public void onProgress(int position, int duration) {
                // During an item update the old player is torn down, so its ticks must not move
                // the overlay, timers or stats.
                if (progressSuppressed) return;
                resetCover();
                lockView.updateProgress(position, duration);
                recordPlayback(System.nanoTime());

                long now = System.nanoTime();
                // Sends the pendant the milliseconds between consecutive ticks; the first tick
                // after a start, buffering or pause only sets the baseline. Example: ticks
                // 250,000,000 ns apart pass 250.
                if (lastProgressNanos > 0) {
                    long progressDelta = (now - lastProgressNanos) / 1000000L;
                    getDramaDetailContext().getPlayer().getPendantController().onTick(progressDelta);
                }

                lastProgressNanos = now;

                // Throttles stats to one report per 5000 ms of ticks; lastCheckNanos is reset by
                // PlaybackCache.reset on page selection.
                long elapsedMs = (now - playbackCache.lastCheckNanos) / 1000000L;
                if (elapsedMs > 5000) {
                    playbackCache.lastCheckNanos = now;
                    reportPlaybackStats();
                }

                // Saves the position in the presenter, which onMetaReady and bindDramaData read on
                // a later bind to seek and to pick a snapshot cover.
                urlProvider.setPlayPosition(position, duration);
                bottomHintView.setText(urlProvider.getSubtitleText(position));
            }

            @Override
            public void onError(int errType, int extra) {
                // Ignore errors while a retry is already in flight
                if (silentRetrying.get()) {
                    AppLogger.warn("DramaDetailFeedItemEpis",
                            "onError ignored, already retrying");
                    return;
                }
                // The first error of an episode is reported as retryable and starts the silent
                // retry; silentRetryUsed is set before the retry so any later error goes to the
                // error view.
                if (!silentRetryUsed) {
                    AppLogger.info("DramaDetailFeedItemEpis",
                            "onError first time, silent retry. errType:" + errType
                                    + ",extra:" + extra);
                    DramaUnlockReporter.reportPlayError(getDramaDetailContext(), "PLAY_ERROR",
                            errType + "_" + extra,
                            dramaData.getVideoUrl(), true);
                    silentRetryUsed = true;
                    // compareAndSet rather than set, so a timeout or another callback running at
                    // the same moment cannot start a second retry.
                    if (silentRetrying.compareAndSet(false, true)) {
                        startSilentRetry(errType, extra);
                    }
                } else {
                    AppLogger.error("DramaDetailFeedItemEpis",
                            "onError after retry, show error. errType:" + errType
                                    + ",extra:" + extra);
                    DramaUnlockReporter.reportPlayError(getDramaDetailContext(), "PLAY_ERROR",
                            errType + "_" + extra,
                            playUrl != null ? playUrl.getPlayAddr() : "", false);
                    // retryStartTime is set by startSilentRetry; this reports how long the retry
                    // took before the replay failed too.
                    long costMs = System.currentTimeMillis() - retryStartTime;
                    DramaUnlockReporter.reportSilentRetry(getDramaDetailContext(), "fail_play",
                            errType + "_" + extra,
                            playUrl != null ? playUrl.getPlayAddr() : null, costMs);
                    showPlayError(errType, extra, 1);
                }
            }

            @Override
            public void onPlayStateChanged(int state) {
                lockView.onPlayerStateChanged(state);

                // 4: playing, 5: paused
                if (state == 4) {
                    // The cache is created lazily on the first play, so recordPlayback and
                    // reportPlaybackStats return early for an episode that never reached state 4.
                    if (playbackCache == null) {
                        playbackCache = new PlaybackCache();
                    }
                    // Opens both the progress baseline and a watch-time span at the same instant.
                    lastProgressNanos = System.nanoTime();
                    playbackCache.startNanos = lastProgressNanos;
                } else if (state == 5) {
                    // Without a player or cache there is no span to close.
                    if (player == null || playbackCache == null) {
                        AppLogger.error("DramaDetailFeedItemEpis", "error. mFeedPlayer => " + player + ",mPlaybackCache => " + playbackCache);
                        return;
                    }
                    // Passing 0 closes the span without opening a new one, so paused time is not
                    // counted.
                    recordPlayback(0);
                    // Clearing the baseline keeps the paused gap out of the next pendant tick;
                    // clearing playerPreparedFlag stops a later onMetaReady from resuming a paused
                    // player.
                    lastProgressNanos = 0;
                    playerPreparedFlag = false;
                    reportPlaybackStats();
                }
            }

            @Override
            public void onMetaReady(VideoMetaInfo info) {
                AppLogger.info("DramaDetailFeedItemEpis", "onPrepared:" + dramaData.getEpisodeNum()
                        + ", cost:" + (System.currentTimeMillis() - bindStartTime));

                // A saved position of 3000 ms or less is not sought, so a resume within the first
                // three seconds plays from where the player starts.
                if (urlProvider.getPlayPosition() > 3000) {
                    AppLogger.info("DramaDetailFeedItemEpis", "seeking..." + urlProvider.getPlayPosition());
                    player.seekTo(urlProvider.getPlayPosition());
                }

                // Set by tryPlayIfNeeded, onItemUpdate or a successful silent retry when playback
                // was wanted before the player was ready; the flag is consumed here so it starts
                // once.
                if (playerPreparedFlag) {
                    player.start();
                    playerPreparedFlag = false;
                    progressSuppressed = false;
                }
            }

            @Override
            public void onCompletion() {
                // Position -1 makes the next bind skip both the seek (needs more than 3000) and
                // the saved snapshot cover (needs more than 1).
                urlProvider.setPlayPosition(-1, 0);
                if (getDramaDetailContext().getPlayer().isAutoPlayNext()) {
                    getDramaDetailContext().getPlayer().onEpisodeCompleted(dramaData.getEpisodeNum());
                } else {
                    // Without auto-play the episode loops from the start.
                    resumePlayer();
                }

                // Closes the span and reports; state 7, if the player is in it now, makes the
                // report an end event.
                recordPlayback(0);
                reportPlaybackStats();
            }

            @Override
            public void onReady() {
                showCoverHideLock();
            }

            @Override
            public void onBuffering() {
                hideLockView();
                // Buffering time must not count as watched progress for the pendant.
                lastProgressNanos = 0;
            }

            @Override
            public void onFirstFrame() {
                DramaEventReporter.reportFirstFrame(getDramaDetailContext());
                getDramaDetailContext().markNotFirst();
            }
        };
    }

    public static void setEnablePlayErrorMock(boolean enabled) {
        enablePlayErrorMock = enabled;
    }

    /**
     * Test hook for the silent retry: only with the mock flag on, a local-test build, no retry
     * used yet and a non-null URL, it appends a suffix to the URL in half of the calls
     * (nextInt(100) values 0 to 49).
     */
    private String maybeCorruptUrl(String url) {
        if (enablePlayErrorMock && SdkInfo.isLocalTest() && !silentRetryUsed && url != null) {
            if (RANDOM.nextInt(100) < 50) {
                url = url + "_corrupted_debug";
                AppLogger.warn("DramaDetailFeedItemEpis",
                        "[DEBUG] corrupted url for testing silent retry: " + url);
            }
        }
        return url;
    }

    /**
     * Samples position and duration into the cache and closes the current watch span; a positive
     * nowNanos then opens a new span at that time, and 0 leaves it closed.
     */
    private void recordPlayback(long nowNanos) {
        if (player == null || playbackCache == null) {
            return;
        }
        // Closes the open span before a new start time is written, so elapsed time is kept rather
        // than overwritten.
        playbackCache.accumulateWatchTime();
        if (nowNanos > 0) {
            playbackCache.startNanos = nowNanos;
        }
        playbackCache.position = player.getCurrentPosition();
        playbackCache.duration = player.getTotalDuration();
    }

    /**
     * Means "start when prepared"; set when playback is requested before the player can start,
     * consumed by onMetaReady and cleared by any pause.
     */
    private volatile boolean playerPreparedFlag = false;
    /**
     * Token of the latest pause; resumeIfCurrent plays only when its token still equals this.
     */
    private int playRequestId = -1;

    private void cancelTimeoutCallback() {
        if (silentRetryTimeout != null) {
            timeoutHandler.removeCallbacks(silentRetryTimeout);
            silentRetryTimeout = null;
        }
    }

    /**
     * Every pause issues a new token, which makes the tokens of earlier pauses stale. Example:
     * requestPause returns 7, a later pause returns 8, and resumeIfCurrent(..., 7) then does
     * nothing.
     */
    private int pausePlayer(String cause) {
        playerPreparedFlag = false;
        player.pause(cause);
        playRequestId = IdUtil.nextId();
        return playRequestId;
    }

    /**
     * Seeks to 0 before start, which restarts a finished episode from the beginning.
     */
    private void resumePlayer() {
        player.seekTo(0);
        player.start();
    }

    /**
     * Only when the unlock overlay is hidden, it shows the cover's loading indicator and puts
     * lockView into its buffering state.
     */
    private void hideLockView() {
        if (!preloadController.isOverlayVisible()) {
            coverView.showLoading();
            lockView.onBufferingStart();
        }
    }

    /**
     * Reverse of hideLockView, under the same overlay check: it hides the loading indicator and
     * ends lockView's buffering state.
     */
    private void showCoverHideLock() {
        if (!preloadController.isOverlayVisible()) {
            coverView.hideLoading();
            lockView.onBufferingEnd();
        }
    }

    /**
     * Clearing the cover image lets the playing video show through once progress arrives.
     */
    private void resetCover() {
        showCoverHideLock();
        coverView.setImageCover(null);
    }

    /**
     * Playback entry for a selected, unlocked page, also used after an unlock is dismissed: it
     * resets stats, starts or queues playback, shows the controls and arms the clear-screen timer.
     */
    private void onPageSelectedPlay() {
        preloadController.setVisibility(GONE);
        lockView.setLockMode(false);

        if (playbackCache != null) {
            playbackCache.reset();
        }

        tryPlayIfNeeded("onPageSelected");
        setClearScreenMode(false);
        lockView.showSideButtons();

        // The container listener is added here and removed on unselect and release, so only the
        // selected page reacts to container pause and resume.
        getDramaDetailContext().getPlayer().addContainerListener(detailListener);

        // Clears the controls after clearScreenDelayMs unless a touch-down cancels the timer
        // first.
        mainHandler.postDelayed(clearScreenRunnable, clearScreenDelayMs);
    }

    /**
     * Puts the player into the cover view, chooses a cover image and sets the player's data
     * source. It uses the presenter's cached URL at once, or else fetches one and sets it later
     * through BackgroundExecutor.
     */
    private void bindDramaData(DramaDetailModel model) {
        ViewUtils.removeFromParent(player);
        // Index 0 places the player below the cover's other children; removing it from its
        // previous parent first prevents an add to a second parent.
        coverView.addView(player, 0, new FrameLayout.LayoutParams(-1, -1));
        coverView.hideLoading();
        lockView.bindEpisode(model);

        byte[] bytes;
        Bitmap bitmap;
        // The saved last-frame snapshot is used only when a position above 1 ms was stored and the
        // player support service returns bytes for the preload key; a failed decode falls back to
        // the cover URL.
        if (urlProvider.getPlayPosition() > 1 && (bytes = (byte[]) RServiceManager.getPlayerSupportService().getVideoLatestBitmap(dramaData.getPreloadKey()).data) != null) {
            if ((bitmap = BitmapCodec.decode(bytes)) != null) {
                coverView.setImageCoverBitmap(bitmap);
            } else {
                coverView.setImageCover(dramaData.getCoverUrl());
            }
        } else {
            coverView.setImageCover(dramaData.getCoverUrl());
        }

        player.setSpeed(getDramaDetailContext().getListenerHolder().getListenerB().getSpeed());
        player.setPlayerStatusListener(createPlayerListener());

        // A non-null cached URL lets prepare start at once, without a network round trip.
        String urlFromSdkCache = urlProvider.getEpisodeUrl();
        if (urlFromSdkCache != null) {
            AppLogger.info("DramaDetailFeedItemEpis", "play with sync url:" + urlFromSdkCache);
            String finalUrl = urlProvider.resolvePlayUrl(urlFromSdkCache);
            // The biz tag joins drama id and episode number; both paths pass the resolved URL
            // through maybeCorruptUrl.
            playUrl = new PlayUrlModel(maybeCorruptUrl(finalUrl))
                    .setBizTag(dramaData.getDramaId() + dramaData.getEpisodeNum());
            AppLogger.info("DramaDetailFeedItemEpis", "start execute prepare cost:" + (System.currentTimeMillis() - bindStartTime));
            player.setDataSource(playUrl);
            return;
        }

        // Asynchronous path: on failure the episode's own video URL is used as a fallback, so a
        // data source is set in both cases.
        urlProvider.fetchPlayUrl(new JoliCallback() {
            @Override
            public void onResult(JoliResult result) {
                AppLogger.info("DramaDetailFeedItemEpis", "fetchPlayUrl result:" + result.isSuccess());
                dramaData.getVideoUrl();

                String originUrl;
                if (result.isSuccess()) {
                    originUrl = (String) result.getData();
                } else {
                    originUrl = dramaData.getVideoUrl();
                    AppLogger.error("DramaDetailFeedItemEpis", "fetchPlayUrl fail:" + result.getMessage());
                    AppLogger.warn("DramaDetailFeedItemEpis", "try using backup url " + originUrl);
                }

                String finalUrl = urlProvider.resolvePlayUrl(originUrl);
                playUrl = new PlayUrlModel(maybeCorruptUrl(finalUrl))
                        .setBizTag(dramaData.getDramaId() + dramaData.getEpisodeNum());
                AppLogger.info("DramaDetailFeedItemEpis", "fetch url end cost:" + (System.currentTimeMillis() - bindStartTime));

                // Checks the player again when it runs, because an unbind between the fetch and
                // this task sets the player to null.
                BackgroundExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (player != null) {
                            AppLogger.info("DramaDetailFeedItemEpis", "start execute prepare cost:" + (System.currentTimeMillis() - bindStartTime));
                            AppLogger.info("DramaDetailFeedItemEpis", "play:" + playUrl.getPlayAddr());
                            player.setDataSource(playUrl);
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows the play-failure view over the cover and locks the controls; a second call while one
     * is shown does nothing, so one error leads to one view and one report.
     */
    private void showPlayError(int errType, int extra, int retryCount) {
        if (errorView != null) {
            return;
        }
        DramaDetailErrorView.Config config = new DramaDetailErrorView.Config(false, getDramaDetailContext().getPlayer(),
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                }, new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The reload button removes the view and clears the field, so a later failure can
                // show it again.
                ViewUtils.removeFromParent(errorView);
                errorView = null;

                lockView.setLockMode(false);

                // Allow silent retry once after reload
                silentRetryUsed = false;
                silentRetrying.set(false);

                // Drops the preloaded list, resets the retry budget and rebinds, so the reload
                // fetches a fresh URL and may retry silently once more.
                DramaPreloader.getInstance().invalidateCache(dramaData.getDramaId());
                bindDramaData(dramaData);
                tryPlayIfNeeded("retryAfterError");
            }
        });

        errorView = new DramaDetailErrorView(getContext(), config);

        // The view is created at once, so the field already guards against a second call before it
        // is added through BackgroundExecutor.
        BackgroundExecutor.post(new Runnable() {

            @Override
            public void run() {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
                errorView.setBackground(getResources().getDrawable(R.drawable.jolisdk_default_bg));
                coverView.addView(errorView, lp);
                lockView.setLockMode(true);
            }
        });

        errorView.setError("FAIL_TO_PLAY");
        DramaUnlockReporter.reportPlayFailWithRetry(getDramaDetailContext(), "PLAY_FAIL",
                errType + "_" + extra, dramaData.getVideoUrl(), retryCount);
    }

    /**
     * Called only by onError after winning the gate: it shows loading, arms the timeout, clears
     * cached URLs, resets the player and refetches. The callback below re-prepares the same player
     * on success or shows the error on failure.
     */
    private void startSilentRetry(int errType, int extra) {
        hideLockView();
        retryStartTime = System.currentTimeMillis();
        // The key joins error type and extra, e.g. 2 and 3 give "2_3", and labels each retry
        // report.
        String cacheKey = errType + "_" + extra;

        // 15s timeout guard
        silentRetryTimeout = () -> onSilentRetryTimeout(cacheKey, errType, extra);
        timeoutHandler.postDelayed(silentRetryTimeout, 15000);

        // Without this, the fetch could return the same cached URL that just failed.
        DramaPreloader.getInstance().invalidateCache(dramaData.getDramaId());

        // Reset the ExoPlayer instance before re-preparing
        if (player instanceof FeedExoPlayer) {
            ((FeedExoPlayer) player).resetExoPlayer();
        }

        urlProvider.fetchPlayUrl(new JoliCallback() {
            @Override
            public void onResult(JoliResult result) {
                // The view may have been unbound while the fetch ran; the gate and the timeout are
                // then released and the retry is reported as cancelled.
                if (player == null || dramaData == null) {
                    // View already unbound, release CAS gate
                    AppLogger.warn("DramaDetailFeedItemEpis",
                            "silentRetry callback: view already unbound");
                    silentRetrying.set(false);
                    cancelTimeoutCallback();
                    long costMs = System.currentTimeMillis() - retryStartTime;
                    DramaUnlockReporter.reportSilentRetry(getDramaDetailContext(), "cancelled",
                            cacheKey, null, costMs);
                    return;
                }

                // A reply has arrived, so the timeout must not also report and show the error.
                cancelTimeoutCallback();

                if (result.isSuccess()) {
                    String originUrl = (String) result.getData();
                    String finalUrl = urlProvider.resolvePlayUrl(originUrl);
                    // Unlike bindDramaData, no maybeCorruptUrl here, so the retried URL is the
                    // resolved one.
                    playUrl = new PlayUrlModel(finalUrl)
                            .setBizTag(dramaData.getDramaId() + dramaData.getEpisodeNum());

                    AppLogger.info("DramaDetailFeedItemEpis",
                            "silentRetry: got new url, re-preparing same player, isSelected="
                                    + selected);
                    // Start on prepare only if this page is selected
                    playerPreparedFlag = selected;
                    silentRetrying.set(false); // release CAS gate

                    long costMs = System.currentTimeMillis() - retryStartTime;
                    DramaUnlockReporter.reportSilentRetry(getDramaDetailContext(), "success",
                            cacheKey, originUrl, costMs);

                    if (SdkInfo.isLocalTest()) {
                        ToastUtil.show("[Debug] Silent retry hit! Retrying with fresh URL");
                    }

                    // Checks the player again when the task runs, in case an unbind happened after
                    // the reply.
                    BackgroundExecutor.post(() -> resumeWithNewUrl());
                } else {
                    AppLogger.error("DramaDetailFeedItemEpis",
                            "silentRetry: fetchPlayUrl failed: " + result.getMessage());
                    // The gate is released before the error view is shown, so onError is no longer
                    // ignored.
                    silentRetrying.set(false); // release CAS gate
                    final int et = errType, ex = extra;
                    BackgroundExecutor.post(() -> onFetchFailed(cacheKey, et, ex));
                }
            }

            private void resumeWithNewUrl() {
                if (player != null) {
                    player.setDataSource(playUrl);
                }
            }

            private void onFetchFailed(String cacheKey, int errType, int extra) {
                long costMs = System.currentTimeMillis() - retryStartTime;
                DramaUnlockReporter.reportSilentRetry(getDramaDetailContext(), "fail_api",
                        cacheKey, null, costMs);
                showPlayError(errType, extra, 1);
            }
        });
    }

    /**
     * Shows the given text in a gem count badge 70 dp from the top, centred horizontally; it
     * replaces any badge already shown, waits 800 ms, fades it out over 500 ms and then removes
     * it.
     */
    private void showToast(String msg) {
        BackgroundExecutor.post(new Runnable() {

            @Override
            public void run() {

                if (gemCountView != null) {
                    ViewUtils.removeFromParent(gemCountView);
                }

                gemCountView = new GemCountView(getContext());
                FrameLayout.LayoutParams params =
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.topMargin = DensityUtils.dpToPx(70);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                addView(gemCountView, params);
                gemCountView.setText(msg);
                // The field may be cleared by a later badge's end action, hence the null check
                // before animating.
                gemCountView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (gemCountView == null) {
                            return;
                        }

                        gemCountView.animate().alpha(0)
                                .setDuration(500)
                                .setInterpolator(new DecelerateInterpolator())
                                .withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        ViewUtils.removeFromParent(gemCountView);
                                        gemCountView = null;
                                    }
                                }).start();
                    }
                }, 800);

            }
        });
    }

    /**
     * Enters or leaves clear-screen mode for the container and fades or restores lockView and the
     * pendant; the work is passed to BackgroundExecutor.runOnUiThread.
     */
    private void setClearScreenMode(final boolean clear) {
        BackgroundExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getDramaDetailContext().getPlayer().setClearScreenMode(clear);
                if (clear) {
                    // Recorded so a tap within 300 ms after clearing does not restore the controls
                    // at once.
                    clearScreenTime = System.currentTimeMillis();
                    if (lockView != null) {
                        lockView.animate()
                                .alpha(0f)
                                .withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (lockView != null) {
                                            lockView.setVisibility(INVISIBLE);
                                        }
                                    }
                                });
                    }

                    getDramaDetailContext().getPlayer().getPendantController().showTransparently("onClearScreenMode");
                } else {
                    clearScreenTime = -1;
                    // While an ad is prepared, lockView stays hidden even when leaving
                    // clear-screen mode.
                    if (pendantHidden) {
                        return;
                    }

                    if (lockView != null) {
                        lockView.setVisibility(VISIBLE);
                        lockView.setAlpha(1f);

                        // The pendant is shown fully only when the unlock overlay is not visible.
                        if (!preloadController.isOverlayVisible()) {
                            getDramaDetailContext().getPlayer().getPendantController().show("onClearScreenMode");
                        }
                    }
                }
            }
        });
    }

    /**
     * Starts playback for the player's current state: state 5 resumes, state 7 restarts from 0,
     * state 2 (logged as prepared) starts and clears the cover. Any other state sets
     * playerPreparedFlag so onMetaReady starts it later.
     */
    private void tryPlayIfNeeded(String reason) {
        pausedByContainer = false;
        if (player != null) {
            hideLockView();
            // Any path through here clears pausedByContainer, so a later container resume does not
            // restart playback again.
            if (player.getPlayState() == 5) {
                AppLogger.info("DramaDetailFeedItemEpis", "tryPlayIfNeeded current is paused");
                player.play(reason);
                showCoverHideLock();
            } else if (player.getPlayState() == 7) {
                resumePlayer();
                showCoverHideLock();
            } else {
                AppLogger.info("DramaDetailFeedItemEpis", "tryPlayIfNeeded: current state:" + player.getPlayState());
                if (player.getPlayState() == 2) {
                    AppLogger.info("DramaDetailFeedItemEpis", "tryPlayIfNeeded current is prepared");
                    player.start();
                    showCoverHideLock();
                    coverView.setImageCover(null);
                } else {
                    playerPreparedFlag = true;
                }
            }
        } else {
            AppLogger.error("DramaDetailFeedItemEpis", "tryPlayIfNeeded fail player null:" + Log.getStackTraceString(new Error("player null")));
        }
    }

    /**
     * Stops, releases and detaches the player, then nulls the field, which the null checks in the
     * async callbacks test. A failing stop is only logged, so release still runs.
     */
    private void releasePlayer() {
        if (player != null) {
            try {
                player.stop();
            } catch (Exception e) {
                AppLogger.warn("DramaDetailFeedItemEpis", "unbind: stop player exception " + e.getMessage());
            }
            player.release();
            ViewUtils.removeFromParent(player);
            player = null;
        }
    }

    /**
     * Full teardown shared by onRecycle and onDetachSaveSnapshot: it cancels preloading, removes
     * the container listener, ends any retry, releases the player, drops handler callbacks and
     * resets the presenter and unlock overlay.
     */
    private void releaseResources() {
        RServiceManager.getPlayerSupportService().cancelPreloadVideoAllResources(dramaData.getPreloadKey());
        getDramaDetailContext().getPlayer().removeContainerListener(detailListener);
        playUrl = null;
        silentRetrying.set(false);
        cancelTimeoutCallback();
        releasePlayer();
        // Removes every pending task on both handlers, so neither the clear-screen timer nor a
        // retry timeout runs after teardown.
        mainHandler.removeCallbacksAndMessages(null);
        timeoutHandler.removeCallbacksAndMessages(null);
        urlProvider.onChanged();
        preloadController.recycle();
    }

    private AbsFeedPlayerView createPlayer() {
        return PlayerFactory.acquirePlayer();
    }

    /**
     * Pauses on a container pause unless already paused, and remembers it in pausedByContainer so
     * the container's resume restarts only playback it stopped itself.
     */
    private final DetailListener detailListener = new DetailListener() {

        @Override
        public void onPause(String s) {
            reportPlaybackStats();
            AppLogger.info("DramaDetailFeedItemEpis", "onPause by container" + s);
            if (player.getPlayState() != 5) {
                pausedByContainer = true;
                pausePlayer("onContainerPause");
            }
        }

        @Override
        public void onResume(String s) {
            AppLogger.info("DramaDetailFeedItemEpis", "onResume by container" + s);
            if (pausedByContainer) {
                tryPlayIfNeeded("onContainerResume");
            }
        }
    };

    private long clearScreenTime = -1;
    /**
     * Clears the controls only while the player is in state 4 and the page is not suspended;
     * otherwise the controls stay until the next touch or selection.
     */
    private Runnable clearScreenRunnable = new Runnable() {
        @Override
        public void run() {
            if (player != null) {
                AppLogger.info("DramaDetailFeedItemEpis", "clearScreenRunnable:" + player.getPlayState());
                if (player.getPlayState() == 4 && !suspended) {
                    setClearScreenMode(true);
                }
            } else {
                SentryLogcatAdapter.d("DramaDetailFeedItemEpis", "clearScreenRunnable execute when mFeedPlayer is null");
            }
        }
    };

    /**
     * Builds the view stack: background image, then the cover holding the player, the bottom hint,
     * the unlock overlay and lockView on top. lockView starts hidden; a player is created here and
     * bindDramaData places it.
     */
    private void initViews() {
        coverView = new CoverImageView(getContext());
        urlProvider = new DramaEpisodePresenter(getDramaDetailContext());
        backgroundImage = new ImageView(getContext());
        backgroundImage.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(backgroundImage);
        addView(coverView, new FrameLayout.LayoutParams(-1, -1));
        player = createPlayer();
        lockView = new DramaEpisodeOverlay(getContext(), getDramaDetailContext(), this);
        bottomHintView = new BottomHintView(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.bottomMargin = DensityUtils.dpToPx(280);
        addView(bottomHintView, lp);

        createPreloadController();
        addView(preloadController, new FrameLayout.LayoutParams(-1, -1));
        addView(lockView, new FrameLayout.LayoutParams(-1, -1));
        lockView.setVisibility(GONE);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap clears the screen when it is not cleared (-1); when it is cleared, only a
                // tap more than 300 ms after clearing restores it. Example: cleared at 10,000 ms,
                // a tap at 10,200 is ignored and a tap at 10,400 restores.
                if (clearScreenTime == -1) {
                    setClearScreenMode(true);
                } else if (System.currentTimeMillis() - clearScreenTime > 300) {
                    setClearScreenMode(false);
                }
            }
        });
    }

    /**
     * Acts only in state 4 (pause, which also issues a new token) or state 5 (play); other states
     * ignore the button.
     */
    public void togglePlayPause() {
        if (player.getPlayState() == 4) {
            pausePlayer("playOrPauseBtn");
            DramaEventReporter.reportPlayIcon(getDramaDetailContext(), "pause");
            DramaEventReporter.reportPause(getDramaDetailContext());
        } else if (player.getPlayState() == 5) {
            player.play("playOrPauseBtn");
            DramaEventReporter.reportPlayIcon(getDramaDetailContext(), "play");
            DramaEventReporter.reportContinue(getDramaDetailContext());
        }
    }

    public void seekToPercent(float progress) {
        player.seekToPercent(progress);
    }
    /**
     * Rebinds this page to a new episode: it drops the old player, resets the retry budget and
     * timeout, creates a player, hands the episode to the presenter and binds the views and the
     * unlock overlay.
     */
    @Override
    public void onBind(NamedValue data, int position) {
        super.onBind(data, position);
        AppLogger.info("DramaDetailFeedItemEpis", "startBind");

        bindStartTime = System.currentTimeMillis();

        // The old player is released before createPlayer replaces the field, so its listener
        // cannot report into the new episode.
        releasePlayer();
        silentRetryUsed = false;
        silentRetrying.set(false);
        cancelTimeoutCallback();
        getDramaDetailContext().fetchDramaDetail(new JoliCallback() {
            @Override
            public void onResult(JoliResult result) {

            }
        });

        player = createPlayer();

        AppLogger.info("DramaDetailFeedItemEpis", "create player end cost:" + (System.currentTimeMillis() - bindStartTime));

        dramaData = (DramaDetailModel) data;
        // The presenter must hold the new episode before bindDramaData reads its play position and
        // URL.
        urlProvider.setEpisode(dramaData);
        bindDramaData(dramaData);

        AppLogger.info("DramaDetailFeedItemEpis", "reset end cost:" + (System.currentTimeMillis() - bindStartTime));

        preloadController.bindEpisode(dramaData);

        AppLogger.info("DramaDetailFeedItemEpis", "start fetchURL cost:" + (System.currentTimeMillis() - bindStartTime));

    }
    /**
     * On an item update, replaces the player while keeping its last frame as the cover, fetches a
     * URL, sets it on the new player and sets playerPreparedFlag so onMetaReady starts playback
     * and lifts progressSuppressed.
     */
    @Override
    public void onItemUpdate(ItemUpdate event) {
        BackgroundExecutor.post(new Runnable() {
            @Override
            public void run() {
                progressSuppressed = true;
                // The snapshot is taken before releasePlayer, while the old player still exists,
                // so the cover does not go blank during the swap.
                Bitmap snapshot = player.getSnapshot();
                if (snapshot != null) {
                    coverView.setImageCoverBitmap(snapshot);
                }
                releasePlayer();
                player = createPlayer();
                bindDramaData(dramaData);
                // bindDramaData may already set a data source; this second fetch sets the one that
                // is paired with playerPreparedFlag.
                urlProvider.fetchPlayUrl(new JoliCallback() {
                    @Override
                    public void onResult(JoliResult result) {
                        BackgroundExecutor.post(new Runnable() {
                            @Override
                            public void run() {
                                AppLogger.info("DramaDetailFeedItemEpis", "fetchPlayUrl result:" + result.isSuccess());
                                dramaData.getVideoUrl();
                                String originUrl;
                                if (result.isSuccess()) {
                                    originUrl = (String) result.getData();
                                } else {
                                    originUrl = dramaData.getVideoUrl();
                                    AppLogger.error("DramaDetailFeedItemEpis", "fetchPlayUrl fail:" + result.getMessage());
                                    AppLogger.warn("DramaDetailFeedItemEpis", "try using backup url " + originUrl);
                                }

                                String finalUrl = urlProvider.resolvePlayUrl(originUrl);
                                playUrl = new PlayUrlModel(finalUrl)
                                        .setBizTag(dramaData.getDramaId() + dramaData.getEpisodeNum());
                                player.setDataSource(playUrl);
                                playerPreparedFlag = true;
                            }
                        });
                    }
                });

            }
        });
    }

    /**
     * Each touch-down cancels the pending clear-screen timer and each touch-up re-arms it, so the
     * controls clear clearScreenDelayMs after the last touch ends.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mainHandler.removeCallbacksAndMessages(null);
        }

        if (ev.getAction() == MotionEvent.ACTION_UP) {
            mainHandler.postDelayed(clearScreenRunnable, clearScreenDelayMs);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onSuspend(String s) {
        suspended = true;
    }

    /**
     * Teardown runs through BackgroundExecutor.runOnUiThread after the superclass call.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BackgroundExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onDetachSaveSnapshot();
            }
        });
    }

    /**
     * For the selected page only, it flushes stats, saves the position and stores the last frame
     * under the preload key, which bindDramaData reads back as the cover on a later bind. Every
     * call then ends in releaseResources.
     */
    private void onDetachSaveSnapshot() {
        if (selected) {
            recordPlayback(0);
            reportPlaybackStats();
            AppLogger.info("DramaDetailFeedItemEpis", "onDestroy:" + dramaData.getDramaId() + "," + dramaData.getEpisodeNum() + dramaData.getDramaId());

            // Stored so that a later bind seeks back here when the position is above 3000 ms.
            urlProvider.setPlayPosition(player.getCurrentPosition(), player.getTotalDuration());

            // A null or recycled bitmap is not encoded; only a warning is logged.
            Bitmap bitmap = player.getSnapshot();
            if (bitmap != null && !bitmap.isRecycled()) {
                byte[] bytes = BitmapCodec.encode(bitmap);
                if (bytes != null) {
                    RServiceManager.getPlayerSupportService().saveVideoLatestBitmapAsync(dramaData.getPreloadKey(), bytes, new ResponseListener<ApiResponse2>() {
                        @Override
                        public void onResult(ApiResponse2 response) {
                            AppLogger.info("DramaDetailFeedItemEpis", "save video snapshot result:" + response.code + "," + response.message);
                        }
                    });
                }
            } else {
                AppLogger.warn("DramaDetailFeedItemEpis", "save video snapshot fail bm is null ");
            }
        }

        releaseResources();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Scroll state 1 dims lockView to 60% alpha; every other state restores full opacity.
        if (state == 1) {
            lockView.setAlpha(0.6f);
        } else {
            lockView.setAlpha(1.0f);
        }
    }

    /**
     * Marks the page selected and refreshes the unlock UI. A locked episode keeps the overlay and
     * shows the pendant transparently; otherwise playback starts and feed scrolling is enabled.
     */
    @Override
    public void onPageSelected() {
        super.onPageSelected();
        selected = true;
        AppLogger.info("DramaDetailFeedItemEpis", "onPageSelected,position:" + position + ", episode:" + dramaData.getEpisodeNum());
        pendantHidden = false;
        preloadController.updateUnlockUi();
        if (preloadController.isOverlayVisible()) {
            lockView.setLockMode(true);
            coverView.hideLoading();
            getDramaDetailContext().getPlayer().getPendantController().showTransparently("onPageSelected");
        } else {
            onPageSelectedPlay();
            getDramaDetailContext().getPlayer().setDisableFeedScroll(false);
        }
    }

    /**
     * Stops this page as it leaves view: it ends any retry, pauses with a new token, hides side
     * buttons, detaches the container listener and cancels the clear-screen timer.
     */
    @Override
    public void onPageUnselected() {
        super.onPageUnselected();

        AppLogger.info("DramaDetailFeedItemEpis", "onPageUnselected,position:" + position);
        pausedByContainer = false;
        // Releasing the gate here means a fetch reply that arrives later still re-prepares, but
        // with selected false it does not start.
        silentRetrying.set(false);
        cancelTimeoutCallback();
        pausePlayer("onPageInvisible");
        lockView.hideSideButtons();
        getDramaDetailContext().getPlayer().removeContainerListener(detailListener);
        mainHandler.removeCallbacksAndMessages(null);
        preloadController.restoreFeedScroll();
        selected = false;
    }

    /**
     * Returns -1 when already paused, since no new pause took place; otherwise it returns the new
     * token that resumeIfCurrent expects.
     */
    @Override
    public int requestPause(String reason) {
        if (player.getPlayState() == 5) {
            return -1;
        }
        return pausePlayer(reason);
    }

    /**
     * Re-arms the clear-screen timer that the suspension blocked.
     */
    @Override
    public void onSuspendEnd(String reason) {
        suspended = false;
        mainHandler.postDelayed(clearScreenRunnable, clearScreenDelayMs);
    }

    /**
     * Sends the cached position, rounded percent and watch time to server events and analytics; it
     * needs a player and a positive cached duration. State 7 reports "END_DRAMA" plus end events,
     * every other state "PLAY_DRAMA".
     */
    @Override
    public void reportPlaybackStats() {
        if (player != null && playbackCache != null && playbackCache.duration > 0) {
            // The percent is truncated to whole points and then scaled to a fraction. Example:
            // 45,300 of 90,000 ms gives 50.33, then 50, then 0.5.
            int percentInt = (int) ((float) playbackCache.position / playbackCache.duration * 100);
            float percent = (float) percentInt / 100;

            String type;
            if (player.getPlayState() == 7) {
                type = "END_DRAMA";
            } else {
                type = "PLAY_DRAMA";
            }

            ServerEvents.getInstance().trackDrama(type, new ServerEvents.DramaInfo(dramaData.getDramaId(), dramaData.getEpisodeNum(), getDramaDetailContext().getSessionId(), playbackCache.position, percent, (int) playbackCache.watchedMillis));

            if (player.getPlayState() == 7) {
                DramaEventReporter.reportPlayEnd(getDramaDetailContext());
                DramaEventReporter.reportEnd(getDramaDetailContext());
            }

            DramaEventReporter.reportPlayDrama(getDramaDetailContext(), (int) playbackCache.watchedMillis);
            DramaEventReporter.reportPlay(getDramaDetailContext(), "drama", playbackCache.position,
                    player.getSpeed(), (int) playbackCache.watchedMillis);
        }
    }

    /**
     * Resumes only if no pause has happened since the one that issued this token; the check runs
     * in the posted task, so a pause made before it runs wins.
     */
    @Override
    public void resumeIfCurrent(final String cause, final int token) {
        BackgroundExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (playRequestId == token) {
                    player.play(cause);
                }
            }
        });
    }

    /**
     * Recycling releases everything without saving a snapshot, unlike onDestroy.
     */
    @Override
    public void onRecycle() {
        super.onRecycle();
        releaseResources();
    }

    public void setSpeed(float speed) {
        player.setSpeed(speed);
    }
}
