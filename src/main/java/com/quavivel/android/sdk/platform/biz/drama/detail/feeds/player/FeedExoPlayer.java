/*
 * Plays one video address at a time through ExoPlayer into a TextureView it owns, and reports
 * progress and integer play states to a PlayerStatusListener. setDataSource loads a source only
 * once the TextureView has a Surface; otherwise it parks the source until
 * onSurfaceTextureAvailable replays it. Preparing never starts playback, so callers begin with
 * start() or play(). Player events drive the state codes (1 preparing, 2 prepared, 4 playing, 5
 * paused, 7 completed, 8 stopped, -1 error, 100 released), resize the TextureView to the video,
 * and fire first-frame and metadata callbacks. A main-thread handler polls the position while
 * playing, and release() drops the player, surface, TextureView reference and listener.
 */
package com.quavivel.android.sdk.platform.biz.drama.detail.feeds.player;

import executor.BackgroundExecutor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.archive.StringUtil;
import app.crop.CropSizeCalculator;
import app.logging.AppLogger;
import app.network.NetworkApi;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.video.VideoSize;

public class FeedExoPlayer extends AbsFeedPlayerView implements TextureView.SurfaceTextureListener {

    private final static String TAG = "DramaFeedExoPlayerImpl";

    private ExoPlayer exoPlayer;
    private PlayerStatusListener listener;
    private TextureView textureView; // 用于渲染
    private Surface surface; // 播放器渲染的表面
    private PlayUrlModel pendingUrl = null; // 存储等待Surface准备好的URL
    /**
     * Set on every setDataSource call, even when preparing is deferred, so logs and the error
     * handler always refer to the latest requested source.
     */
    private PlayUrlModel currentUrl = null;
    // 准备期间收到暂停请求时，准备完成后再暂停
    private boolean pauseWhenPrepared = false;
    /**
     * Bound to the main looper, so the progress loop and its listener callbacks run on the UI
     * thread whichever thread posts them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    // 上次回调的播放进度
    private long lastPosition = -1;


    // 播放配置
    private static float playbackSpeed = 1.0f; // 播放倍速
    private Player.Listener playerListener; // 需要保存监听器引用以便移除

    // 视频原始尺寸
    private int videoWidth = 0;
    /**
     * Last size stored by onVideoSizeChanged; both stay 0 until the first report and are not
     * cleared between sources.
     */
    private int videoHeight = 0;

    // 快照缓存：pause时缓存的视频快照
    private Bitmap snapshotBeforePause;

    // 首帧渲染状态标记
    private boolean firstFrameReported = false;

    // 进度更新Runnable
    private final Runnable progressRunnable = new Runnable() {
        // Reports only while the player is playing and the position has moved since the last
        // report. For example, positions 1000, 1000, 1050 give two onProgress calls.
        @Override
        public void run() {
            if (exoPlayer != null && exoPlayer.isPlaying()) { // 确保在播放时才更新进度
                long currentPosition = exoPlayer.getCurrentPosition();
                long duration = exoPlayer.getDuration();

                if (listener != null && lastPosition != currentPosition) {
                    listener.onProgress((int) currentPosition, (int) duration);
                    lastPosition = currentPosition;
                }
            }
            // Clearing every pending message before reposting merges the separate posts from
            // start, setDataSource and onPrepared into one running loop.
            mainHandler.removeCallbacksAndMessages(null);
            // Reposts every time, so the loop keeps ticking through pauses and buffering until
            // pause, stop, completion, reset or release removes it.
            mainHandler.postDelayed(this, 50); // 每50ms更新一次
        }
    };


    /**
     * The TextureView is added before the player is built; the player only gets a surface later,
     * when onSurfaceTextureAvailable calls setSurface.
     */
    public FeedExoPlayer(Context context) {
        super(context);
        // 可以选择设置黑色背景，避免透明时的视觉干扰
        setBackgroundColor(Color.BLACK);
        initTextureView(context);
        initExoPlayer(context); // 初始化 Player
    }


    // 处理 meta 数据就绪
    private void onPrepared() {
        // Runs once per source, from onPlaybackStateChanged when READY arrives while state is 1. If a pause was
        // requested during preparing it pauses and leaves the progress loop stopped; otherwise it
        // starts the loop.
        AppLogger.info(TAG, "onPrepared" + getCurrentInfoStr());

        long duration = exoPlayer.getDuration();

        AppLogger.info(TAG, "Video meta: width=" + videoWidth + ", height=" + videoHeight + ", duration=" + duration + "ms");
        if (listener != null) {
            setPlayState(2); // 已准备
            VideoMetaInfo videoMetaInfo = new VideoMetaInfo(videoWidth, videoHeight, (int) duration);
            // Width and height are whatever onVideoSizeChanged last stored, or 0 if it never fired.
            resizeVideo(videoMetaInfo);
            listener.onMetaReady(videoMetaInfo);


            // playbackSpeed is static, so a speed set on any instance is applied here when the
            // next source prepares; 1.0 is left as the player default.
            if (playbackSpeed != 1.0f) {
                setSpeed(playbackSpeed);
            }

        }

        // 如果在prepare期间请求了pause，在准备完成后执行
        if (pauseWhenPrepared) {
            AppLogger.info(TAG, "Pausing after prepared as requested during preparing");
            pauseWhenPrepared = false;
            // The state stays 2 after this branch, so resuming goes through start(), because
            // play() only accepts 5. The branch also keeps the progress loop stopped.
            exoPlayer.pause();
        } else {
            // 启动进度更新
            mainHandler.post(progressRunnable);
        }


    }

    /**
     * Gives the TextureView whatever size CropSizeCalculator derives from the video and container
     * dimensions, and centres it. Measured size is used, so before the first layout pass the
     * container counts as 0 by 0.
     */
    private void resizeVideo(VideoMetaInfo videoMetaInfo) {
        int containerWidth = this.getMeasuredWidth();
        int containerHeight = this.getMeasuredHeight();
        int targetWidth = videoMetaInfo.getWidth();
        int targetHeight = videoMetaInfo.getHeight();

        CropSizeCalculator cropSizeCalculator = new CropSizeCalculator(getContext(), targetWidth, targetHeight, containerWidth, containerHeight);
        Size size = cropSizeCalculator.computeCropSize();

        AppLogger.info(TAG, "resizeVideo:" + size.getWidth() + "," + size.getHeight() + ", container:" + containerWidth + "," + containerHeight);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size.getWidth(), size.getHeight());
        layoutParams.gravity = Gravity.CENTER; // 保持居中
        textureView.setLayoutParams(layoutParams);
    }

    private String getCurrentInfoStr() {
        return " currstate:" + getPlayState() + " url:" + getCurrentPlayingUrl();
    }

    private String getCurrentPlayingUrl() {
        return currentUrl != null ? currentUrl.getPlayAddr() : "";
    }

    // 处理播放状态变化，首次就绪且视频有宽度时回调首帧
    private void handlePlayerState(int state) {
        // onFirstFrame fires at most once per source, and setDataSource clears the flag. This is
        // called from both onPlaybackStateChanged and onRenderedFirstFrame, so whichever first sees READY with a positive video width reports
        // it.
        if (firstFrameReported) {
            return;
        }
        // A READY state whose video size is still unknown (width 0) does not count; the
        // onRenderedFirstFrame path checks again once a frame has been drawn.
        if (state == Player.STATE_READY && exoPlayer.getVideoSize().width > 0) {
            firstFrameReported = true; // 标记正常渲染了第一帧
            if (listener != null) {
                listener.onFirstFrame();
            }
        }

    }


    // 初始化 ExoPlayer
    private void initExoPlayer(Context context) {
        // 使用 Application Context 初始化播放器
        Context appContext = context.getApplicationContext();

        // 配置 DataSource Factory
        DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(appContext,
                new DefaultHttpDataSource.Factory()
                        .setAllowCrossProtocolRedirects(true)
                        .setConnectTimeoutMs(8000)
                        .setReadTimeoutMs(8000)
        );


        // 配置 MediaSource Factory
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(appContext);
        // HTTP reads follow redirects between http and https, and give up after 8 s to connect or
        // 8 s waiting on a read. DefaultDataSource also serves file, asset and content URIs.
        mediaSourceFactory.setDataSourceFactory(dataSourceFactory);


        // 配置 Renderer Factory
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(appContext);
        // Decoder fallback lets a renderer try the next available decoder when the preferred one
        // fails to initialise.
        renderersFactory.setEnableDecoderFallback(true);

        // 将新创建的播放器实例赋值给成员变量 exoPlayer
        exoPlayer = new ExoPlayer.Builder(appContext)
                .setMediaSourceFactory(mediaSourceFactory)
                .setRenderersFactory(renderersFactory)
                .build();


        // 添加 Player 监听器
        playerListener = new Player.Listener() {

            // READY arrives after preparing and again after each rebuffer or seek. Only the one
            // seen in state 1 runs onPrepared, while onReady fires on every READY.
            @Override
            public void onPlaybackStateChanged(int state) {
                AppLogger.info(TAG, "onPlaybackStateChanged: " + state + getCurrentInfoStr());
                if (state == Player.STATE_IDLE) {
                    AppLogger.debug(TAG, "Player state: IDLE");
                } else if (state == Player.STATE_BUFFERING) {
                    // Fires on every move into buffering, both initial loading and later stalls;
                    // the play state is not changed here.
                    if (listener != null) {
                        listener.onBuffering();
                    }
                } else if (state == Player.STATE_READY) {
                    if (getPlayState() == 1) { // 准备中
                        onPrepared();
                    }
                    if (listener != null) {
                        listener.onReady();
                    }

                    //判断是否在第一帧渲染状态
                    handlePlayerState(state);

                } else if (state == Player.STATE_ENDED) {
                    AppLogger.info(TAG, "onCompletion");
                    // Completion sets 7 whatever the current state is, and stops the progress
                    // loop.
                    setPlayState(7); // 播放完成
                    mainHandler.removeCallbacks(progressRunnable); // 移除进度更新
                    if (listener != null) {
                        listener.onCompletion();
                    }
                }
            }

            @Override
            public void onRenderedFirstFrame() {
                Player.Listener.super.onRenderedFirstFrame();
                //判断是否在第一帧渲染状态
                handlePlayerState(exoPlayer.getPlaybackState());

            }

            @Override
            public void onPlayerError(PlaybackException error) {
                AppLogger.error(TAG, "onPlayerError: " + error.getMessage());
                // With a current source, the same play address is requested again on a background
                // thread and the response body is logged next to the error.
                if (currentUrl != null) {
                    AppLogger.error(TAG, "onError currentUrlModel:" + currentUrl);
                    BackgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            String result;
                            try {
                                result = NetworkApi.request(currentUrl.getPlayAddr(), null).getBodyString();
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                            AppLogger.info(TAG, result);
                        }
                    });
                }
                // In state -1 the duration reads as -1, so seeks do nothing, speed changes are
                // only stored, and play and pause return false until setDataSource loads another
                // source.
                setPlayState(-1); // 播放出错
                if (listener != null) {
                    // The first value is ExoPlayer's PlaybackException code; the extra value is
                    // always -1.
                    listener.onError(error.errorCode, -1);
                }

            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                AppLogger.info(TAG, "onIsPlayingChanged: " + isPlaying);
                // true always maps to 4. false only turns 4 into 5, so states such as 7, 8 or -1
                // set elsewhere are not overwritten; a stall while playback is still wanted stays 4,
                // so pause() can still stop it.
                if (isPlaying) {
                    if (getPlayState() != 4) // 避免重复设置
                        setPlayState(4); // 播放中
                } else if (getPlayState() == 4 && !exoPlayer.getPlayWhenReady()) { // 避免覆盖 PAUSE
                    setPlayState(5); // 已暂停
                }
            }


            @Override
            public void onVideoSizeChanged(VideoSize videoSize) {

                AppLogger.info(TAG, "onVideoSizeChanged: width=" + videoSize.width + ", height=" + videoSize.height);
                videoWidth = videoSize.width;
                videoHeight = videoSize.height;

                // Before state 2, resizing is left to onPrepared, which reads these same fields.
                // From 2 on, a size change mid-stream resizes at once; 7, 8 and 100 also pass this
                // check.
                if (getPlayState() >= 2) {
                    VideoMetaInfo videoMetaInfo = new VideoMetaInfo(videoWidth, videoHeight, (int) exoPlayer.getDuration());
                    resizeVideo(videoMetaInfo);
                }

            }

        };
        exoPlayer.addListener(playerListener);

    }

    // 初始化TextureView
    private void initTextureView(Context context) {
        textureView = new TextureView(context);
        // 设置 SurfaceTextureListener 以便在 Surface 准备好时获取
        textureView.setSurfaceTextureListener(this);
        // 设置布局参数，让 TextureView 填充容器
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(textureView, layoutParams);
    }

    /**
     * Swaps in a fresh player and reattaches the current surface. The play state, currentUrl and
     * listener are left as they were, but the new player has no media, so a source must be set
     * again before playback.
     */
    public void resetExoPlayer() {
        AppLogger.info(TAG, "resetExoPlayer: releasing old instance and creating new one");

        mainHandler.removeCallbacksAndMessages(null);

        if (exoPlayer != null) {
            exoPlayer.removeListener(playerListener);
            exoPlayer.stop();
            exoPlayer.release();
            exoPlayer = null;
        }
        initExoPlayer(getContext());
        if (surface != null) {
            exoPlayer.setVideoSurface(surface);
        }
    }

    @Override
    public boolean pause(String reason) {
        AppLogger.info(TAG, "pausing by " + reason + getCurrentInfoStr());

        // The old cached frame is recycled and the field cleared before a new one is taken.
        // getSnapshot then returns either a fresh TextureView frame or null, never the recycled
        // bitmap.
        if (snapshotBeforePause != null && !snapshotBeforePause.isRecycled()) {
            snapshotBeforePause.recycle();
        }
        snapshotBeforePause = null;
        // 来缓存当前状态下的视频内容
        this.snapshotBeforePause = this.getSnapshot();
        AppLogger.info(TAG, "pause mCurrentDrawCacheBeforePause:" + StringUtil.toSafeString(snapshotBeforePause));

        // The progress loop stops before any state check, so even a rejected pause that returns
        // false halts progress callbacks.
        mainHandler.removeCallbacks(progressRunnable);
        if (exoPlayer == null) {
            AppLogger.warn(TAG, "pause mExoPlayer is null");
            return false;
        }
        int currState = getPlayState();

        // From 4 the state moves to 5 directly; the onIsPlayingChanged(false) that follows finds 5
        // and leaves it.
        if (currState == 4) { // 播放中
            exoPlayer.pause();
            setPlayState(5); // 已暂停
            return true;
        } else if (currState == 1) { // 准备中
            AppLogger.info(TAG, "pause during preparing, will pause after prepared");
            // From 1 the request is only recorded, and onPrepared acts on it. Other states, such
            // as 2 right after preparing, make pause return false.
            pauseWhenPrepared = true;
            return true;
        } else {
            AppLogger.info(TAG, "pause at wrong state " + reason + getCurrentInfoStr());
            return false;
        }

    }

    @Override
    public void setDataSource(PlayUrlModel urlModel) {
        // 存储URL，以便在Surface准备好后使用
        this.currentUrl = urlModel;
        // urlModel must not be null, because getPlayAddr is read before the try block.
        String url = urlModel.getPlayAddr();
        AppLogger.info(TAG, "preparing:" + getCurrentInfoStr());

        // 检查 TextureView 和 Surface 是否就绪
        if (textureView == null || !textureView.isAvailable() || surface == null) {
            AppLogger.warn(TAG, "Surface not ready. Delaying prepare.");
            pendingUrl = urlModel; // 存储 URL
            // SurfaceTexture 准备好后会触发 onSurfaceTextureAvailable，在那里再调用 prepare
            return;
        }

        try {
            // Both per-source flags are reset only past the surface check, so a deferred call
            // keeps the old flags until it is replayed.
            pauseWhenPrepared = false; // 重置标志
            firstFrameReported = false;
            // stop and clearMediaItems drop the previous source and its buffers before the new
            // item is set.
            exoPlayer.stop(); //清空历史播放内容
            exoPlayer.clearMediaItems();

            // 创建媒体项
            MediaItem mediaItem = MediaItem.fromUri(url);

            // 添加到播放器并准备
            exoPlayer.setMediaItem(mediaItem);
            // The surface is passed again here because stop() and onSurfaceTextureDestroyed hand
            // null to setVideoSurface.
            exoPlayer.setVideoSurface(surface);// 在准备前确保 Surface 已设置
            exoPlayer.prepare(); // 开始准备媒体资源


            // onPlaybackStateChanged only calls onPrepared while state is 1, so this is what lets the new source reach
            // state 2.
            setPlayState(1); // 设置状态为准备中
            // Because of this, preparing never starts playback on its own; a caller must call
            // start() once the source is ready.
            exoPlayer.setPlayWhenReady(false);

            mainHandler.removeCallbacksAndMessages(null);
            // The delayed tick reports nothing until playback actually runs, since the loop checks
            // isPlaying.
            mainHandler.postDelayed(progressRunnable, 200);

        } catch (Exception e) {
            // Any exception thrown while setting up moves the state to -1 and reports -1 as the
            // error code.
            AppLogger.error(TAG, "prepare error: " + e, e);
            setPlayState(-1); // 播放出错
            if (listener != null) listener.onError(-1, -1);
        }
    }

    @Override
    public void release() {
        AppLogger.info(TAG, "release." + getCurrentInfoStr());

        // 清理快照
        if (snapshotBeforePause != null && !snapshotBeforePause.isRecycled()) {
            snapshotBeforePause.recycle();
        }
        snapshotBeforePause = null;

        // 清空Handler和回调
        mainHandler.removeCallbacksAndMessages(null);

        Player playerToRelease = exoPlayer;

        // 按正确顺序释放播放器资源
        if (playerToRelease != null) {
            // 先保存引用并清空成员变量，确保即使抛出异常也能清理
            Player.Listener listenerToRelease = playerListener;
            // Once these fields are null, pause, play, seekTo and getCurrentPosition return early
            // even if the teardown below throws.
            exoPlayer = null;
            playerListener = null;
            try {
                if (listenerToRelease != null) {
                    playerToRelease.removeListener(listenerToRelease);
                }
                playerToRelease.stop();
                playerToRelease.clearVideoSurface();
                playerToRelease.setVideoSurface(null); // 在release前，先将Surface设置为null，再释放资源
                playerToRelease.release();
                AppLogger.info(TAG, "ExoPlayer released successfully");
            } catch (Exception e) {
                AppLogger.error(TAG, "Error during release: " + e.getMessage(), e);
            }
        }

        // 处理 surface 的释放和清空
        // 即使 ExoPlayer 释放失败，也要清理 UI 相关资源
        if (surface != null) {
            try {
                surface.release();
                AppLogger.info(TAG, "Surface released successfully");
            } catch (Exception e) {
                AppLogger.warn(TAG, "Error releasing surface: " + e.getMessage());
            } finally {
                surface = null;
            }
        }

        // Only the callbacks are detached; the TextureView itself stays a child of this view.
        if (textureView != null) {
            textureView.setSurfaceTextureListener(null);
            textureView = null;
        }

        // 清空所有引用
        currentUrl = null;
        pendingUrl = null;
        // The listener is cleared before the state change, so no onPlayStateChanged(100) is
        // delivered.
        listener = null;
        setPlayState(100); // 已释放
    }

    @Override
    public boolean play(String reason) {
        AppLogger.info(TAG, "resume by " + reason + getCurrentInfoStr());

        if (exoPlayer == null) {
            AppLogger.warn(TAG, "resume mExoPlayer is null " + getCurrentInfoStr());
            return false;
        }
        int currState = getPlayState();
        // 只有在暂停状态时才允许resume
        if (currState == 5) {
            this.start();
            return true;
        } else {
            AppLogger.info(TAG, "resume at wrong state " + reason + getCurrentInfoStr());
            return false;
        }
    }

    @Override
    public void seekTo(int seekMs) {
        // Seeks only when the target is below a known duration. While getTotalDuration is -1
        // (preparing, stopped, error), the call does nothing.
        if (exoPlayer != null && getTotalDuration() > seekMs)
            this.exoPlayer.seekTo(seekMs);
    }

    @Override
    public void seekToPercent(float percent) {
        AppLogger.info(TAG, "seekToPercent:" + percent + getCurrentInfoStr());
        if (getTotalDuration() > 0) {
            // With a 60000 ms duration and 0.5, the target is 30000; if the position is already
            // 30000, it becomes 29999. A percent of 1.0 gives 60000, which seekTo rejects because
            // it is not below the duration.
            int seekMs = (int) (getTotalDuration() * percent);
            if (seekMs == getCurrentPosition())
                seekMs--;
            AppLogger.info(TAG, "seekToPercent:" + seekMs);
            this.seekTo(seekMs);
        }
    }


    @Override
    public void start() {

        AppLogger.info(TAG, "startPlay." + getCurrentInfoStr());
        if (exoPlayer != null) {
            // 使用play方法统一启动播放
            exoPlayer.play();
            // Sets 4 at once without waiting for onIsPlayingChanged, and does so from any state
            // with a player; only play() limits callers to state 5.
            setPlayState(4); // 播放中
        }
        // 确保进度更新继续
        mainHandler.removeCallbacksAndMessages(null);
        // Every pending message is cleared and the loop restarts after 200 ms, even when there is
        // no player.
        mainHandler.postDelayed(progressRunnable, 200);
    }

    @Override
    public int getCurrentPosition() {
        if (exoPlayer == null) {
            return 0;
        }
        return (int) this.exoPlayer.getCurrentPosition();
    }

    @Override
    public Bitmap getSnapshot() {
        // Prefers a fresh copy of the live frame, which allocates a new bitmap on each call.
        // Otherwise it falls back to the frame cached by pause(reason), which may be null.
        if (textureView != null) {
            Bitmap snapshot = textureView.getBitmap(); // 注意：如果纹理尺寸很大，这里可能耗时
            if (snapshot != null) {
                return snapshot;
            }
        }
        return snapshotBeforePause != null ? snapshotBeforePause : null;
    }

    @Override
    public float getSpeed() {
        return playbackSpeed;
    }

    @Override
    public int getTotalDuration() {
        if (exoPlayer == null) {
            return -1;
        }
        int currentState = getPlayState();

        // 仅在播放完成、已准备、播放中、已暂停状态下时长有效
        if (currentState != 7 && currentState != 2 && currentState != 4 && currentState != 5) {
            return -1;
        }
        long duration = this.exoPlayer.getDuration();
        // C.TIME_UNSET maps to -1, so callers get -1 both for an unknown duration and for states
        // where the duration is not counted.
        return duration != C.TIME_UNSET ? (int) duration : -1;
    }

    @Override
    public void stop() {
        AppLogger.info(TAG, "stop." + getCurrentInfoStr());

        // 停止进度更新
        mainHandler.removeCallbacks(progressRunnable);

        if (exoPlayer != null) {
            try {
                exoPlayer.setPlayWhenReady(false); // 确保不是播放状态
                exoPlayer.pause();
                // The surface is detached here; setDataSource attaches it again before the next
                // prepare.
                exoPlayer.clearVideoSurface();
                exoPlayer.setVideoSurface(null);
                exoPlayer.stop();

                AppLogger.info(TAG, "Player stopped successfully");
            } catch (Exception e) {
                AppLogger.error(TAG, "Error during stop: " + e.getMessage(), e);
            }
        }
        // State 8 is set even when there is no player or a call above threw.
        setPlayState(8); // 已停止
    }


    // 当TextureView可用时被调用
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Each new SurfaceTexture is wrapped in a new Surface and handed to the player at once.
        setSurface(new Surface(surfaceTexture));
        // 检查是否有等待准备的URL
        if (pendingUrl != null) {
            PlayUrlModel urlToPrepare = pendingUrl;
            // Cleared before the replay so that, if the surface is still not ready, setDataSource
            // can park the source again.
            pendingUrl = null; // 清除待处理项
            setDataSource(urlToPrepare); // 现在 Surface 准备好了，可以准备了
        }
    }

    // 当TextureView大小变化时被调用
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        AppLogger.info(TAG, "onSurfaceTextureSizeChanged:" + width + "," + height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        AppLogger.info(TAG, "onSurfaceTextureDestroyed");

        // 先从播放器清空 Surface 引用
        if (exoPlayer != null) {
            try {
                exoPlayer.clearVideoSurface();
                exoPlayer.setVideoSurface(null);
            } catch (Exception e) {
                AppLogger.warn(TAG, "Error clearing surface from player: " + e.getMessage());
            }
        }

        // 然后安全地释放 Surface
        if (surface != null) {
            try {
                surface.release();
            } catch (Exception e) {
                AppLogger.warn(TAG, "Error releasing surface in onDestroyed: " + e.getMessage());
            } finally {
                surface = null;
            }
        }
        // Returning true lets the TextureView release the SurfaceTexture itself; nothing may
        // render into it afterwards.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        // 每次纹理更新时调用。除非你需要实时处理每一帧（非常消耗资源），否则通常不需要实现此方法。
        // 这个方法在每一帧被渲染时都会调用，所以不要在这里执行耗时操作。
    }

    @Override
    void setPlayState(int playState) {
        // Every call is forwarded to the listener, including repeats of the same value; the stored
        // value lives in the superclass.
        super.setPlayState(playState);
        if (listener != null) {
            listener.onPlayStateChanged(playState);
        }
    }

    @Override
    public void setPlayerStatusListener(PlayerStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void setSpeed(float newSpeed) {
        AppLogger.info(TAG, "setSpeed:" + newSpeed);
        if (exoPlayer != null) {
            int currentState = this.getPlayState();
            // Outside 2, 4 and 5 the speed is only stored, and onPrepared applies it once the next
            // source is ready. With no player it is neither applied nor stored.
            if (currentState == 2 || currentState == 4 || currentState == 5) { // 已准备、播放中或已暂停
                PlaybackParameters params = new PlaybackParameters(newSpeed);
                exoPlayer.setPlaybackParameters(params);
            }
            playbackSpeed = newSpeed;
        } else {
            AppLogger.warn(TAG, "setSpeed mExoPlayer is null " + getCurrentPlayingUrl());
        }

    }

    // 设置播放器渲染的Surface，需要在初始化TextureView后调用
    public void setSurface(Surface newSurface) {
        // Whichever surface is stored here is the one that onSurfaceTextureDestroyed and release
        // later release.
        this.surface = newSurface;
        if (exoPlayer != null) {
            exoPlayer.setVideoSurface(newSurface);
        }
    }
}
