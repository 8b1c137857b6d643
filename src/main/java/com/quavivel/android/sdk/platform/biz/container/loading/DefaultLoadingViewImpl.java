/*
 * Drives the full-screen loading view shown while a mini game loads: it shows progress or a
 * failure with a retry button, and it can add a centred banner ad and a row of recommended games.
 * A private page state moves from INITIAL to AD_ONLY, RECOMMEND_ONLY or AD_AND_RECOMMEND as the ad
 * and recommendation callbacks arrive, in either order. Each state change plays a transition
 * chosen by orientation. An orientation change instead reapplies the static layout and snaps
 * translations to the current state. The recommendation check starts in the constructor, banner
 * loading starts on attach, and detach cancels pending work, reports load time and destroys the
 * ad. Dismiss timing is delegated to LoadingDismissStrategy, and playAnimator keeps at most one
 * AnimatorSet running.
 */
package com.quavivel.android.sdk.platform.biz.container.loading;

import analytics.MiniAppStats;
import config.DigitalManager;
import app.archive.DensityUtils;
import app.jsbridge.MpIconUtils;
import app.image.BitmapLoader;
import app.language.LanguageManager;
import app.logging.AppLogger;
import schema.JoliSchema;
import ads.joli.JoliAdSettings;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivel.android.sdk.base.ui.image.CircleImageView;
import com.quavivel.android.sdk.platform.api.AbsJoliLoadingView;
import com.quavivel.android.sdk.platform.api.AdService;
import com.quavivel.android.sdk.platform.api.IJoliLoadingViewController;
import com.quavivel.android.sdk.platform.common.moduleapi.IMetaModule;
import com.quavivel.android.sdk.platform.common.moduleapi.IWebContainerModule.WindowController;
import com.quavivel.android.sdk.platform.impl.R;

import java.util.List;

/**
 * Holds the inflated child views, the current orientation and the page state. The inherited mpId
 * is stored by updateState and passed to stats, icon cache names and the ad and recommendation
 * managers.
 */
public class DefaultLoadingViewImpl extends AbsJoliLoadingView {
    private static final String TAG = "DefaultLoadingViewImpl";
    /**
     * The transition currently running. playAnimator cancels it before replacing it. Orientation
     * changes and detach cancel it and set it to null so that a stale animation cannot move views
     * after the layout is reapplied.
     */
    private AnimatorSet animatorSet;
    private View container;
    private IJoliLoadingViewController controller;
    private TextView descText;
    private ImageView bottomLogo;
    private CircleImageView logoView;
    private TextView retryButton;
    private CircleProgressView progressView;
    private TextView titleText;
    /**
     * A Configuration orientation constant. It is read from resources in the constructor and
     * overwritten by updateOrientation or changeConfiguration. Every layout and animation branch
     * compares it against ORIENTATION_LANDSCAPE, so any other value takes the portrait path.
     */
    private int orientation;
    /**
     * Set only by updateState. It is shown in descText and substituted into the recommendation
     * subtitle.
     */
    private String gameName;
    /**
     * Stays "v0" until onAttachedToWindow replaces it with the loading A/B group. The same string
     * goes to the dismiss strategy and to the load-time report.
     */
    private String version = "v0";
    /**
     * Changed only through setPageState. applyOrientation reads it to place views without
     * animation, and both callbacks read it to choose the next state.
     */
    private AdPageState pageState = AdPageState.INITIAL;

    // 推荐游戏 UI
    private View recommendContainer;
    private LinearLayout gamesContainer;
    private TextView recommendSubtitle;

    // === Collaborators ===
    private final LoadingDismissStrategy dismissStrategy = new LoadingDismissStrategy();
    /**
     * Loads, exposes and destroys the banner. Its getBannerView may return null, so every
     * placement step checks for that first.
     */
    private final LoadingAdManager adManager = new LoadingAdManager();
    /**
     * Fetches the recommended games and reports them through recommendCallback. It is cancelled on
     * detach.
     */
    private final LoadingRecommendManager recommendManager = new LoadingRecommendManager();

    /**
     * Inflates with attachToRoot set to true, so the layout's children become children of this
     * view before bindViews looks them up. Only landscape gets an explicit applyOrientation here,
     * because the portrait path runs later only if the orientation changes. The recommendation
     * request begins at construction, while banner loading waits for attach.
     */
    public DefaultLoadingViewImpl(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.jolisdk_loading_view_default, this, true);
        orientation = context.getResources().getConfiguration().orientation;
        bindViews();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            applyOrientation(orientation);
        }
        // 只启动推荐检查，广告加载在 onAttachedToWindow 中进行
        recommendManager.start(this, mpId, recommendCallback);
    }

    /**
     * Caches every child view used elsewhere, so it must run before any other method touches these
     * fields. It also sets the localized static texts and the retry click handler.
     */
    private void bindViews() {
        container = findViewById(R.id.container);
        progressView = findViewById(R.id.progress_view);
        logoView = findViewById(R.id.logo);
        titleText = findViewById(R.id.title_tv);
        descText = findViewById(R.id.desc_tv);
        retryButton = findViewById(R.id.retry_button);
        bottomLogo = findViewById(R.id.bottom_logo);

        // 推荐游戏 UI
        recommendContainer = findViewById(R.id.recommendation_layout_container);
        gamesContainer = findViewById(R.id.games_container);
        recommendSubtitle = findViewById(R.id.recommendation_subtitle);

        // 设置国际化文本
        ((TextView) findViewById(R.id.recommendation_title))
                .setText(LanguageManager.getString(com.quavivel.android.sdk.lang.R.string.game_play_games_instantly));
        retryButton.setText(LanguageManager.getString(com.quavivel.android.sdk.lang.R.string.game_try_again));

        // 设置重试按钮点击监听
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A retry click that arrives before setLoadingViewController is called does
                // nothing.
                if (DefaultLoadingViewImpl.this.controller != null) {
                    DefaultLoadingViewImpl.this.controller.onRetry();
                }
            }
        });

        // 初始时隐藏推荐游戏区域
        recommendContainer.setVisibility(View.GONE);
    }

    /**
     * updateOrientation runs first so that the banner request receives the window's real
     * orientation. The current time is handed to the dismiss strategy together with the version.
     * The banner is requested only if the strategy reports a version set and DigitalManager
     * reports neither active nor canceled. Otherwise no ad callback will arrive and the page can
     * only reach RECOMMEND_ONLY.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateOrientation();
        long now = System.currentTimeMillis();
        this.version = JoliAdSettings.getGameLoadingAbGroup();
        dismissStrategy.setVersion(version, now);
        if (dismissStrategy.isVersionSet()
                && !DigitalManager.getInstance().isActiveOrCanceled()) {
            adManager.loadBanner(
                    getContext().getApplicationContext(), mpId, orientation, adViewListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending dismiss and recommendation work is cancelled first, so that no callback runs
        // against a detached view. The load time is reported before adManager.destroy, using the
        // strategy's start time and the current version.
        super.onDetachedFromWindow();
        dismissStrategy.cancelPending(this);
        recommendManager.cancel(this);
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        // 上报广告加载耗时
        adManager.reportLoadTime(mpId, dismissStrategy.getLoadStartTime(), version);
        // 收起广告
        adManager.destroy();
    }

    @Override
    public void setLoadingViewController(IJoliLoadingViewController controller) {
        this.controller = controller;
    }

    /**
     * The runnable is only stored here. The strategy decides when it runs, for example after
     * scheduleDismiss is called from onViewReady.
     */
    @Override
    public void setOnReadyToDismissListener(Runnable runnable) {
        dismissStrategy.setPendingDismiss(runnable);
    }

    /**
     * The cache file name is derived from mpId, so this should be called once mpId is set. On a
     * load error the bundled logo is shown instead.
     */
    @Override
    public void updateLogoUrl(String logoUrl) {
        BitmapLoader.getInstance(getContext())
                .loadImage(
                        logoUrl,
                        MpIconUtils.getIconFileName(mpId),
                        new BitmapLoader.LoadCallback() {
                            @Override
                            public void onBitmapReady(Bitmap bitmap, String cacheKey) {
                                logoView.setImageBitmap(bitmap);
                            }

                            @Override
                            public void onError(String cacheKey) {
                                AppLogger.error(
                                        TAG, "updateLogoUrl fail ... " + cacheKey);
                                logoView.setImageResource(R.drawable.joli_logo);
                            }
                        });
    }

    /**
     * Stores the ids first, so that later recommendation requests and stats use the newest mpId. A
     * success returns early: it leaves the title, retry button and description untouched and only
     * feeds the strategy. A failure shows retry and asks for recommendations immediately. Any
     * other state is treated as progress, so a progress of 45 shows "45%..." and sets the ring to
     * 0.45f.
     */
    @Override
    public void updateState(
            String mpId, String gameName, int loadState, int progress, String errorCode, String errorMessage) {
        this.mpId = mpId;
        this.gameName = gameName;
        this.recommendManager.setSourceId(mpId);
        if (loadState == LOAD_STATE_SUCCESS) {
            // Elapsed time since the strategy's start time. For example, a start at 1000 ms and
            // success at 3500 ms passes 2500 to tryFastLoadSkip, which runs before
            // markLoadFinished.
            long durationMs =
                    System.currentTimeMillis() - dismissStrategy.getLoadStartTime();
            dismissStrategy.tryFastLoadSkip(durationMs, mpId);
            dismissStrategy.markLoadFinished();
            return;
        } else if (loadState == LOAD_STATE_FAIL) {
            retryButton.setVisibility(View.VISIBLE);
            titleText.setText(LanguageManager.getString(com.quavivel.android.sdk.lang.R.string.game_loading_failed));
            // 游戏加载失败时，立即请求推荐
            recommendManager.requestRecommend();
        } else {
            retryButton.setVisibility(View.GONE);
            titleText.setText(progress + "%...");
            if (progressView != null) {
                progressView.setProgress(progress / 100f);
            }
        }
        descText.setText(gameName);
    }

    @Override
    public boolean canDismiss() {
        return dismissStrategy.canDismiss();
    }

    /**
     * The running transition is cancelled before applyOrientation. This stops it from overwriting
     * the static translations that are reapplied for the current page state.
     */
    @Override
    public void changeConfiguration(Configuration configuration) {
        orientation = configuration.orientation;
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        applyOrientation(configuration.orientation);
    }

    /**
     * Acts only when the context is a WindowController. "vertical" maps to portrait and any other
     * value, including null, maps to landscape. Layout is reapplied only when the result differs
     * from the stored orientation.
     */
    private void updateOrientation() {
        int newOrientation;
        Context context = getContext();
        if (context instanceof WindowController) {
            if ("vertical".equals(((WindowController) context).getCurrentOrientation())) {
                newOrientation = Configuration.ORIENTATION_PORTRAIT;
            } else {
                newOrientation = Configuration.ORIENTATION_LANDSCAPE;
            }
            if (newOrientation != orientation) {
                orientation = newOrientation;
                if (animatorSet != null) {
                    animatorSet.cancel();
                    animatorSet = null;
                }
                applyOrientation(orientation);
            }
        }
    }

    // 切换页面状态，并按当前方向播放对应的过渡动画
    private void setPageState(AdPageState state) {
        // The old state is kept because the transition into AD_AND_RECOMMEND depends on which
        // single state came before it. pageState is updated before animating, so an
        // applyOrientation during the animation snaps to the new state.
        AdPageState oldState = pageState;
        if (state == oldState) {
            return;
        }
        pageState = state;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            animateLandscapeTransition(oldState, state);
        } else {
            animatePortraitTransition(oldState, state);
        }
    }

    // =========================================================================
    // 广告监听器（LoadingAdManager 回调）
    // =========================================================================

    private final LoadingAdManager.AdViewListener adViewListener =
            new LoadingAdManager.AdViewListener() {
                @Override
                public void onViewReady(View view) {
                    // 如果不需要广告，立即销毁并收起广告
                    if (dismissStrategy.isSkipAd()) {
                        adManager.destroy();
                        return;
                    }
                    // 广告加载成功，添加到视图（居中）
                    addCenteredView(view);
                    // The banner is added at its own size with centre gravity, and the
                    // translations applied later offset it from the centre. The strategy is told
                    // an ad was requested before the state change and the dismiss scheduling.
                    dismissStrategy.markAdRequested();

                    // 根据当前状态切换到对应的 UI 状态
                    if (pageState == AdPageState.INITIAL) {
                        setPageState(AdPageState.AD_ONLY);
                    } else if (pageState == AdPageState.RECOMMEND_ONLY) {
                        setPageState(AdPageState.AD_AND_RECOMMEND);
                    }

                    // 广告加载完成后，触发收起逻辑
                    dismissStrategy.scheduleDismiss(DefaultLoadingViewImpl.this);
                }
            };

    // =========================================================================
    // 推荐游戏监听器（LoadingRecommendManager 回调）
    // =========================================================================

    private final LoadingRecommendManager.RecommendCallback recommendCallback =
            new LoadingRecommendManager.RecommendCallback() {
                @Override
                public void onGamesLoaded(
                        final List<IMetaModule.MetaInfo> list) {
                    post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    // A detached view or an empty list leaves the UI and page
                                    // state as they were, so a later ad can still move the page to
                                    // AD_ONLY.
                                    if (!isAttachedToWindow()) {
                                        return;
                                    }
                                    if (list.isEmpty()) {
                                        return;
                                    }

                                    // 1. 更新副标题中的游戏名
                                    recommendSubtitle.setText(
                                            LanguageManager.getString(
                                                    com.quavivel.android.sdk.lang.R.string.game_will_continue_loading,
                                                    gameName));

                                    // 2. 填充游戏列表
                                    populateRecommendItems(list);

                                    // 3. 根据当前状态切换到对应的 UI 状态
                                    if (pageState == AdPageState.INITIAL) {
                                        setPageState(AdPageState.RECOMMEND_ONLY);
                                    } else if (pageState == AdPageState.AD_ONLY) {
                                        setPageState(AdPageState.AD_AND_RECOMMEND);
                                    }
                                }
                            });
                }
            };

    // =========================================================================
    // 布局操作
    // =========================================================================

    /**
     * 将广告 View 添加到当前 LoadingView 本身（居中）。
     *
     * @param view 广告 View
     */
    private void addCenteredView(View view) {
        // 构建 LayoutParams：居中
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;

        // 添加到当前 View
        addView(view, layoutParams);
    }

    // =========================================================================
    // 推荐进度板内容构建
    // =========================================================================

    /**
     * 将推荐游戏列表映射为推荐进度板的项添加到容器中
     */
    private void populateRecommendItems(final List<IMetaModule.MetaInfo> games) {
        gamesContainer.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        boolean isFirst = true;
        int index = 0;
        for (final IMetaModule.MetaInfo game : games) {
            View itemView =
                    inflater.inflate(
                            R.layout.jolisdk_loading_recommend_item, gamesContainer, false);

            final ImageView icon = itemView.findViewById(R.id.game_icon);
            TextView name = itemView.findViewById(R.id.game_name);

            name.setText(game.getName());

            // 预先生成默认图标
            final Bitmap loadedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.joli_logo);
            final float cornerRadiusPx = DensityUtils.dpToPx(12f);

            // 加载真实图标
            BitmapLoader.getInstance(getContext())
                    .loadImage(
                            game.getIcon(),
                            MpIconUtils.getIconFileName(game.getId()),
                            new BitmapLoader.LoadCallback() {
                                @Override
                                public void onBitmapReady(Bitmap bitmap, String cacheKey) {
                                    icon.setImageDrawable(new RoundedBitmapDrawable(getResources(), bitmap, cornerRadiusPx));
                                }

                                @Override
                                public void onError(String cacheKey) {
                                    icon.setImageDrawable(new RoundedBitmapDrawable(getResources(), loadedBitmap, cornerRadiusPx));
                                }
                            });

            // 游戏图标点击事件
            final int itemIndex = index;
            itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppLogger.info(
                                    TAG, "Clicked to switch to game: " + game.getId());
                            MiniAppStats.reportGameIconClick(
                                    mpId, game.getId(), itemIndex);
                            JoliSchema.openGameDetail(
                                    game.getId(), game.getName(), "loading_recommend");
                        }
                    });
            MiniAppStats.reportGameIconShow(mpId, game.getId(), index);

            // Inflating with gamesContainer as the root but not attaching gives LinearLayout
            // parameters, which this cast relies on.
            LinearLayout.LayoutParams params =
                            (LinearLayout.LayoutParams) itemView.getLayoutParams();
            if (isFirst) {
                isFirst = false;
            } else {
                params.leftMargin = DensityUtils.dpToPx(13f);
            }
            gamesContainer.addView(itemView, params);
            index++;
        }
    }

    /**
     * Alpha is forced to 0 before starting, so the view cannot flash at full opacity. This
     * animator is not stored in animatorSet, so playAnimator and orientation changes do not cancel
     * it.
     */
    private void fadeIn(View view, long duration) {
        view.setAlpha(0f);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    // =========================================================================
    // 游戏视图布局与动画逻辑
    // =========================================================================

    private void applyOrientation(int orientation) {
        FrameLayout.LayoutParams logoParams =
                (FrameLayout.LayoutParams) bottomLogo.getLayoutParams();
        LinearLayout.LayoutParams gamesParams =
                (LinearLayout.LayoutParams) gamesContainer.getLayoutParams();

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            applyLandscapeLayout();
            FrameLayout.LayoutParams cp = (FrameLayout.LayoutParams) container.getLayoutParams();
            cp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            container.setLayoutParams(cp);

            recommendContainer.setScaleX(0.8f);
            recommendContainer.setScaleY(0.8f);
            FrameLayout.LayoutParams rp = (FrameLayout.LayoutParams) recommendContainer.getLayoutParams();
            rp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            recommendContainer.setLayoutParams(rp);
            recommendSubtitle.setMaxWidth(DensityUtils.dpToPx(250f));

            logoParams.bottomMargin = DensityUtils.dpToPx(36f);
            gamesParams.topMargin = DensityUtils.dpToPx(8f);
        } else {
            applyPortraitLayout();
            FrameLayout.LayoutParams cp = (FrameLayout.LayoutParams) container.getLayoutParams();
            cp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            container.setLayoutParams(cp);

            recommendContainer.setScaleX(1.0f);
            recommendContainer.setScaleY(1.0f);
            FrameLayout.LayoutParams rp = (FrameLayout.LayoutParams) recommendContainer.getLayoutParams();
            rp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            recommendContainer.setLayoutParams(rp);
            recommendSubtitle.setMaxWidth(Integer.MAX_VALUE);

            logoParams.bottomMargin = DensityUtils.dpToPx(80f);
            gamesParams.topMargin = DensityUtils.dpToPx(20f);
        }

        // The margin changes above only modify the parameter objects. Setting them back makes the
        // views lay out again with the new values.
        bottomLogo.setLayoutParams(logoParams);
        gamesContainer.setLayoutParams(gamesParams);

        // 调整坐标布局
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            applyLandscapeTranslations(pageState);
        } else {
            applyPortraitTranslations(pageState);
        }
    }

    /**
     * Puts the progress ring and logo at the start edge, centred vertically. The text and retry
     * button form a 120dp-wide column 80dp from the start edge, with desc at 10dp, title at 35dp
     * and retry at 55dp from the top. The description is ellipsized at its end.
     */
    private void applyLandscapeLayout() {
        FrameLayout.LayoutParams progressParams =
                (FrameLayout.LayoutParams) progressView.getLayoutParams();
        progressParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        progressParams.topMargin = 0;
        progressView.setLayoutParams(progressParams);

        FrameLayout.LayoutParams logoParams = (FrameLayout.LayoutParams) logoView.getLayoutParams();
        logoParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        logoParams.topMargin = 0;
        logoParams.leftMargin = DensityUtils.dpToPx(4f);
        logoView.setLayoutParams(logoParams);

        FrameLayout.LayoutParams descParams = (FrameLayout.LayoutParams) descText.getLayoutParams();
        descParams.gravity = Gravity.START | Gravity.TOP;
        descParams.leftMargin = DensityUtils.dpToPx(80f);
        descParams.topMargin = DensityUtils.dpToPx(10f);
        descParams.width = DensityUtils.dpToPx(120f);
        descText.setPadding(0, 0, 0, 0);
        descText.setEllipsize(TextUtils.TruncateAt.END);
        descText.setGravity(Gravity.CENTER);
        descText.setLayoutParams(descParams);

        FrameLayout.LayoutParams titleParams =
                (FrameLayout.LayoutParams) titleText.getLayoutParams();
        titleParams.gravity = Gravity.START | Gravity.TOP;
        titleParams.leftMargin = DensityUtils.dpToPx(80f);
        titleParams.topMargin = DensityUtils.dpToPx(35f);
        titleParams.width = DensityUtils.dpToPx(120f);
        titleText.setPadding(0, 0, 0, 0);
        titleText.setGravity(Gravity.CENTER);
        titleText.setLayoutParams(titleParams);

        FrameLayout.LayoutParams retryParams =
                (FrameLayout.LayoutParams) retryButton.getLayoutParams();
        retryParams.gravity = Gravity.START | Gravity.TOP;
        retryParams.leftMargin = DensityUtils.dpToPx(80f);
        retryParams.topMargin = DensityUtils.dpToPx(55f);
        retryButton.setLayoutParams(retryParams);
    }

    /**
     * Centres every element horizontally and stacks them by top margin: the logo at 4dp, desc at
     * 93dp, title at 120dp and retry at 157dp. The widths return to wrap-content with 20dp side
     * padding. Ellipsizing and the margins set by the landscape layout are cleared.
     */
    private void applyPortraitLayout() {
        FrameLayout.LayoutParams progressParams =
                (FrameLayout.LayoutParams) progressView.getLayoutParams();
        progressParams.gravity = Gravity.CENTER_HORIZONTAL;
        progressParams.topMargin = 0;
        progressView.setLayoutParams(progressParams);

        FrameLayout.LayoutParams logoParams = (FrameLayout.LayoutParams) logoView.getLayoutParams();
        logoParams.gravity = Gravity.CENTER_HORIZONTAL;
        logoParams.topMargin = DensityUtils.dpToPx(4f);
        logoParams.leftMargin = 0;
        logoView.setLayoutParams(logoParams);

        int hPad = DensityUtils.dpToPx(20f);

        FrameLayout.LayoutParams descParams = (FrameLayout.LayoutParams) descText.getLayoutParams();
        descParams.gravity = Gravity.CENTER_HORIZONTAL;
        descParams.leftMargin = 0;
        descParams.topMargin = DensityUtils.dpToPx(93f);
        descParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        descText.setPadding(hPad, 0, hPad, 0);
        descText.setMaxWidth(Integer.MAX_VALUE);
        descText.setEllipsize(null);
        descText.setGravity(Gravity.CENTER);
        descText.setLayoutParams(descParams);

        FrameLayout.LayoutParams titleParams =
                (FrameLayout.LayoutParams) titleText.getLayoutParams();
        titleParams.gravity = Gravity.CENTER_HORIZONTAL;
        titleParams.leftMargin = 0;
        titleParams.topMargin = DensityUtils.dpToPx(120f);
        titleParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        titleText.setPadding(hPad, 0, hPad, 0);
        titleText.setGravity(Gravity.CENTER);
        titleText.setLayoutParams(titleParams);

        FrameLayout.LayoutParams retryParams =
                (FrameLayout.LayoutParams) retryButton.getLayoutParams();
        retryParams.gravity = Gravity.CENTER_HORIZONTAL;
        retryParams.leftMargin = 0;
        retryParams.topMargin = DensityUtils.dpToPx(157f);
        retryButton.setLayoutParams(retryParams);
    }

    /**
     * Used from a post so that the measured heights read in computeRecommendTranslationY are
     * available.
     */
    private void updateRecommendTranslation() {
        float targetY = computeRecommendTranslationY();
        recommendContainer.setTranslationY(targetY);
    }

    /**
     * This is the portrait transition from AD_ONLY to AD_AND_RECOMMEND, run from a post after the
     * recommendation area becomes visible. The content board slides down to the 250dp position and
     * any banner slides to its 40dp position. At the same time, the recommendation area fades in
     * while moving from an offset start to its computed target, all over 300ms.
     */
    private void animateRecommendIn() {
        AnimatorSet animSet = new AnimatorSet();

        // 游戏进度板与推荐视图同时移动
        ObjectAnimator trans = ObjectAnimator.ofFloat(container, "translationY", LoadingDimens.getDpFloat250());
        trans.setDuration(300);
        trans.setInterpolator(new DecelerateInterpolator());

        float targetY = computeRecommendTranslationY();
        // The start point sits the enter offset away from the target. For example, a target of 400
        // with an offset of 60 starts the slide at 460 and ends it at 400.
        float initY = LoadingDimens.getRecommendEnterOffset() + targetY; // 初始位置相对目标位置偏移
        recommendContainer.setTranslationY(initY);

        // 推荐视图入场
        ObjectAnimator recommendAlpha = ObjectAnimator.ofFloat(recommendContainer, "alpha", 0f, 1f);
        recommendAlpha.setDuration(300);
        recommendAlpha.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator recommendTrans = ObjectAnimator.ofFloat(recommendContainer, "translationY", targetY);
        recommendTrans.setDuration(300);
        recommendTrans.setInterpolator(new DecelerateInterpolator());

        // 广告视图同时移动
        View bannerView = adManager.getBannerView();
        if (bannerView != null) {
            ObjectAnimator bannerTrans = ObjectAnimator.ofFloat(bannerView, "translationY", LoadingDimens.getDpInt40());
            bannerTrans.setDuration(300);
            bannerTrans.setInterpolator(new DecelerateInterpolator());
            animSet.playTogether(trans, bannerTrans, recommendAlpha, recommendTrans);
        } else {
            animSet.playTogether(trans, recommendAlpha, recommendTrans);
        }

        playAnimator(animSet);
    }

    // =========================================================================
    // 横屏动画逻辑
    // =========================================================================

    /**
     * 应用横屏状态下各视图的位移（不带动画）。
     */
    private void applyLandscapeTranslations(AdPageState state) {
        switch (state) {
            case INITIAL:
                container.setTranslationX(0);
                container.setTranslationY(0);
                recommendContainer.setTranslationX(0);
                recommendContainer.setTranslationY(0);
                break;
            case AD_ONLY:
                container.setTranslationX(-LoadingDimens.getDpInt180Alt());
                container.setTranslationY(0);
                if (adManager.getBannerView() != null) {
                    adManager.getBannerView().setTranslationX(LoadingDimens.getDpInt180());
                    adManager.getBannerView().setTranslationY(0);
                }
                break;
            case RECOMMEND_ONLY:
                container.setTranslationX(0);
                container.setTranslationY(LoadingDimens.getDpIntMinus60());
                
                recommendContainer.setTranslationX(0); // 推荐视图居中
                recommendContainer.setTranslationY(LoadingDimens.getDpInt80());
                break;
            case AD_AND_RECOMMEND:
                container.setTranslationX(-LoadingDimens.getDpInt180Alt());
                container.setTranslationY(LoadingDimens.getDpIntMinus60());
                
                recommendContainer.setTranslationX(-LoadingDimens.getDpInt180Alt());
                recommendContainer.setTranslationY(LoadingDimens.getDpInt80());

                if (adManager.getBannerView() != null) {
                    adManager.getBannerView().setTranslationX(LoadingDimens.getDpInt180());
                    adManager.getBannerView().setTranslationY(LoadingDimens.getDpFloat16());
                }
                break;
        }
    }

    /**
     * Covers the three target states, since INITIAL is never re-entered. The banner is snapped
     * into place with alpha 1 rather than animated, except for its 16dp drop when recommendations
     * join an ad. The recommendation area is made visible at alpha 0 before fading in, so it never
     * flashes.
     */
    private void animateLandscapeTransition(AdPageState oldState, AdPageState newState) {
        switch (newState) {
            case AD_ONLY: {
                AnimatorSet adOnly = new AnimatorSet();
                ObjectAnimator contentX = ObjectAnimator.ofFloat(container, "translationX", -LoadingDimens.getDpInt180Alt());
                contentX.setDuration(300);
                contentX.setInterpolator(new DecelerateInterpolator());

                View bannerViewAdOnly = adManager.getBannerView();
                if (bannerViewAdOnly != null) {
                    bannerViewAdOnly.setTranslationX(LoadingDimens.getDpInt180());
                    bannerViewAdOnly.setTranslationY(0);
                    bannerViewAdOnly.setAlpha(1f);
                }
                adOnly.play(contentX);
                playAnimator(adOnly);
                break;
            }

            case RECOMMEND_ONLY: {
                AnimatorSet recommendOnly = new AnimatorSet();
                ObjectAnimator contentRecommendY = ObjectAnimator.ofFloat(container, "translationY", LoadingDimens.getDpIntMinus60());
                contentRecommendY.setDuration(300);
                contentRecommendY.setInterpolator(new DecelerateInterpolator());

                recommendContainer.setVisibility(View.VISIBLE);
                recommendContainer.setTranslationX(0); // 推荐视图居中
                recommendContainer.setTranslationY(LoadingDimens.getDpInt80());
                recommendContainer.setAlpha(0f);

                ObjectAnimator recommendAlpha = ObjectAnimator.ofFloat(recommendContainer, "alpha", 0f, 1f);
                recommendAlpha.setDuration(300);
                recommendAlpha.setInterpolator(new DecelerateInterpolator());

                recommendOnly.playTogether(contentRecommendY, recommendAlpha);
                playAnimator(recommendOnly);
                break;
            }

            case AD_AND_RECOMMEND:
                // Arriving from AD_ONLY, the content is already shifted left, so only vertical
                // moves and the fade are needed. Arriving from RECOMMEND_ONLY, the content and
                // recommendations slide left together. Any other old state plays nothing.
                if (oldState == AdPageState.AD_ONLY) {
                    AnimatorSet fromAdOnly = new AnimatorSet();
                    ObjectAnimator contentY = ObjectAnimator.ofFloat(container, "translationY", LoadingDimens.getDpIntMinus60());
                    contentY.setDuration(300);
                    contentY.setInterpolator(new DecelerateInterpolator());

                    recommendContainer.setVisibility(View.VISIBLE);
                    recommendContainer.setTranslationX(-LoadingDimens.getDpInt180Alt());
                    recommendContainer.setTranslationY(LoadingDimens.getDpInt80());
                    recommendContainer.setAlpha(0f);

                    ObjectAnimator recommendAlpha = ObjectAnimator.ofFloat(recommendContainer, "alpha", 0f, 1f);
                    recommendAlpha.setDuration(300);
                    recommendAlpha.setInterpolator(new DecelerateInterpolator());

                    View bannerView = adManager.getBannerView();
                    if (bannerView != null) {
                        ObjectAnimator bannerY = ObjectAnimator.ofFloat(bannerView, "translationY", LoadingDimens.getDpFloat16());
                        bannerY.setDuration(300);
                        bannerY.setInterpolator(new DecelerateInterpolator());
                        fromAdOnly.playTogether(contentY, recommendAlpha, bannerY);
                    } else {
                        fromAdOnly.playTogether(contentY, recommendAlpha);
                    }
                    playAnimator(fromAdOnly);
                } else if (oldState == AdPageState.RECOMMEND_ONLY) {
                    AnimatorSet fromRecommendOnly = new AnimatorSet();

                    ObjectAnimator contentX = ObjectAnimator.ofFloat(container, "translationX", -LoadingDimens.getDpInt180Alt());
                    contentX.setDuration(300);
                    contentX.setInterpolator(new DecelerateInterpolator());

                    ObjectAnimator recommendX = ObjectAnimator.ofFloat(recommendContainer, "translationX", -LoadingDimens.getDpInt180Alt());
                    recommendX.setDuration(300);
                    recommendX.setInterpolator(new DecelerateInterpolator());

                    View bannerViewRec = adManager.getBannerView();
                    if (bannerViewRec != null) {
                        bannerViewRec.setTranslationX(LoadingDimens.getDpInt180());
                        bannerViewRec.setTranslationY(LoadingDimens.getDpFloat16());
                        bannerViewRec.setAlpha(1f);
                    }
                    fromRecommendOnly.playTogether(contentX, recommendX);
                    playAnimator(fromRecommendOnly);
                }
                break;
        }
    }

    /**
     * Snaps portrait positions. The content sits at the 60dp offset in every state but
     * AD_AND_RECOMMEND, where it moves to 250dp and the banner to 40dp. In that state the
     * recommendation position depends on measured heights, so it is computed in a post after
     * layout.
     */
    private void applyPortraitTranslations(AdPageState state) {
        switch (state) {
            case INITIAL:
                container.setTranslationY(LoadingDimens.getDpFloat60());
                container.setTranslationX(0);
                break;

            case AD_ONLY:
                container.setTranslationY(LoadingDimens.getDpFloat60());
                container.setTranslationX(0);
                if (adManager.getBannerView() != null) {
                    adManager.getBannerView().setTranslationY(LoadingDimens.getDpInt160());
                    adManager.getBannerView().setTranslationX(0);
                }
                break;

            case RECOMMEND_ONLY:
                container.setTranslationY(LoadingDimens.getDpFloat60());
                container.setTranslationX(0);

                recommendContainer.setTranslationX(0);
                recommendContainer.setTranslationY(LoadingDimens.getDpInt180Second());
                break;

            case AD_AND_RECOMMEND:
                container.setTranslationY(LoadingDimens.getDpFloat250());
                container.setTranslationX(0);

                if (adManager.getBannerView() != null) {
                    adManager.getBannerView().setTranslationY(LoadingDimens.getDpInt40());
                    adManager.getBannerView().setTranslationX(0);
                }

                // 推荐视图的纵向位置在布局完成后计算
                recommendContainer.setTranslationX(0);
                recommendContainer.post(() -> updateRecommendTranslation());
                break;
        }
    }

    /**
     * The portrait transition for each target state. AD_ONLY only snaps the banner to its 160dp
     * slot and plays no animator. RECOMMEND_ONLY places the recommendations and fades them in on
     * their own animator. The AD_AND_RECOMMEND transition depends on the previous state, and from
     * any other state nothing happens.
     */
    private void animatePortraitTransition(AdPageState oldState, AdPageState newState) {
        switch (newState) {
            case AD_ONLY:
                View bannerViewAdOnly = adManager.getBannerView();
                if (bannerViewAdOnly != null) {
                    bannerViewAdOnly.setTranslationY(LoadingDimens.getDpInt160());
                    bannerViewAdOnly.setTranslationX(0);
                    bannerViewAdOnly.setAlpha(1f);
                }
                break;

            case RECOMMEND_ONLY:
                recommendContainer.setVisibility(View.VISIBLE);
                recommendContainer.setTranslationY(LoadingDimens.getDpInt180Second());
                fadeIn(recommendContainer, 300);
                break;

            case AD_AND_RECOMMEND:
                if (oldState == AdPageState.AD_ONLY) {
                    // 先设置为 VISIBLE 但保持 alpha=0，等待 post 更新位置后再显示
                    recommendContainer.setVisibility(View.VISIBLE);
                    recommendContainer.setAlpha(0f);
                    // 位置设置在 animateRecommendIn 中处理
                    recommendContainer.post(() -> animateRecommendIn());
                } else if (oldState == AdPageState.RECOMMEND_ONLY) {
                    // Coming from RECOMMEND_ONLY, the banner is first snapped to its AD_ONLY slot
                    // so that it slides from there to the 40dp position alongside the content.
                    // Without a banner, only the content moves and the recommendations keep their
                    // RECOMMEND_ONLY position.
                    AnimatorSet set = new AnimatorSet();
                    ObjectAnimator contentY = ObjectAnimator.ofFloat(container, "translationY", LoadingDimens.getDpFloat250());
                    contentY.setDuration(300);
                    contentY.setInterpolator(new DecelerateInterpolator());

                    View bannerView = adManager.getBannerView();
                    if (bannerView != null) {
                        bannerView.setTranslationY(LoadingDimens.getDpInt160());
                        bannerView.setTranslationX(0);
                        bannerView.setAlpha(1f);
                        ObjectAnimator bannerY = ObjectAnimator.ofFloat(bannerView, "translationY", LoadingDimens.getDpInt40());
                        bannerY.setDuration(300);
                        bannerY.setInterpolator(new DecelerateInterpolator());

                        // Computed now from the current banner and recommendation heights, using
                        // the fallbacks if either has not been measured yet.
                        float targetY = computeRecommendTranslationY();
                        ObjectAnimator recommendY = ObjectAnimator.ofFloat(recommendContainer, "translationY", targetY);
                        recommendY.setDuration(300);
                        recommendY.setInterpolator(new DecelerateInterpolator());

                        set.playTogether(contentY, bannerY, recommendY);
                    } else {
                        set.play(contentY);
                    }
                    playAnimator(set);
                }
                break;
        }
    }

    /**
     * Places the centre of the recommendation area a fixed gap below the banner's centre.
     * Unmeasured heights fall back to the default banner height and 150dp. For example, a base Y
     * of 300, a banner height of 100, a gap of 20 and a recommendation height of 200 give 300 + 50
     * + 20 + 100 = 470.
     */
    private float computeRecommendTranslationY() {
        float bannerTopY = LoadingDimens.getRecommendBaseY();
        float bannerH;

        AdService.IBannerAd bannerAd = adManager.getBannerAd();
        if (bannerAd != null && bannerAd.getAdView() != null) {
            int h = bannerAd.getAdView().getHeight();
            bannerH = h > 0 ? h : LoadingDimens.getDefaultBannerHeight();
        } else {
            bannerH = LoadingDimens.getDefaultBannerHeight();
        }

        float bannerCenterY = bannerTopY + bannerH / 2f;
        float gap = LoadingDimens.getRecommendGap();

        int recommendH = recommendContainer.getHeight();
        if (recommendH <= 0) {
            recommendH = DensityUtils.dpToPx(150f);
        }

        return bannerCenterY + gap + recommendH / 2f;
    }

    /**
     * Cancelling the previous set first keeps two sets from driving the same translations at once.
     * The cancelled animation leaves its properties wherever they had reached.
     */
    private void playAnimator(AnimatorSet set) {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        animatorSet = set;
        animatorSet.start();
    }

    /**
     * Which optional parts are showing. The callbacks only ever move forward through these states,
     * and setPageState never returns to INITIAL.
     */
    private enum AdPageState {
        INITIAL,
        AD_ONLY,
        RECOMMEND_ONLY,
        AD_AND_RECOMMEND
    }
}
