/*
 * Builds and runs the drama detail screen: the constructor creates the shared DramaDetailContext,
 * builds a DramaDetailViewModel on top of it, stacks the child views and starts the detail fetch.
 * A listener on the view model's state re-renders the screen into an error page, the loading view
 * or the player feed, then raises the bottom bar again. Host calls for exit, episode changes,
 * speed, panels and state are forwarded mostly to PlayerView, the session context or the host
 * dependency. The duration meter started at init is paused and resumed with the host lifecycle and
 * reported on destroy. After that report, the view model binding, listeners, player, pendant
 * container, ads and session are torn down in that order.
 */
package app.drama.detail;

import app.analytics.drama.DramaEventReporter;
import app.analytics.drama.DramaUnlockReporter;
import app.archive.StringUtil;
import app.archive.ViewUtils;
import bottombar.BottomBarView;
import app.sdk.bridge.AdManager;
import drama.DramaDetailErrorView;
import drama2.DramaEpisodeSelectionView;
import app.events.ServerEvents;
import app.events.ServerEvents.DramaInfo;
import feeditem.ItemView;
import listener.DetailListener;
import app.loading.LoadingView;
import app.logging.AppLogger;
import analytics2.DurationMeter;
import model.DramaDetail;
import observable.Bindable;
import app.panel.PanelMask;
import pendant.BasePendantContainer;
import pendant.PendantCallback;
import pendant.PendantContainerImpl;
import drama.event.ItemChange;
import drama.event.ItemUpdate;
import drama.event.SpeedOption;
import drama.detail.feed.ConfigSource;
import drama.detail.feed.PlayerView;
import core.SdkContext;
import drama.detail.DramaDetailContext;
import drama.detail.DramaDetailContextImpl;
import drama.settings.DramaSettingsPanel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavivel.android.sdk.platform.api.AbsDramaDetailView;
import com.quavivel.android.sdk.platform.api.DramaDetailConfig;
import com.quavivel.android.sdk.platform.api.HostUIService;
import com.quavivel.android.sdk.platform.api.IDramaDetailDepend;
import com.quavivel.android.sdk.platform.api.LayoutConfig;
import com.quavivel.android.sdk.platform.impl.R;

import java.util.concurrent.CopyOnWriteArraySet;

public class DramaDetailViewImpl extends AbsDramaDetailView implements ConfigSource {
    /**
     * Shared session state, created first in the constructor because the view model, the child
     * views and the reporters all take it; its session id tags the analytics events.
     */
    private final DramaDetailContext sessionController;
    private final DramaDetailViewModel viewModel;
    /**
     * Listeners added through addContainerListener; as a set it keeps one entry when the same
     * listener is added twice, and copy-on-write iteration lets a listener remove itself during
     * onPause or onResume without a ConcurrentModificationException.
     */
    private final CopyOnWriteArraySet<DetailListener> listeners = new CopyOnWriteArraySet<>();

    //从构造入参
    private DramaDetailConfig config;
    private final IDramaDetailDepend depend;

    private PlayerView playerView;
    private BasePendantContainer pendantController;
    private DramaDetailErrorView errorView;
    private LoadingView recommendView;
    private DramaEpisodeSelectionView nextView;
    private DramaSettingsPanel settingsView;
    private BottomBarView bottomBar;
    /**
     * Measures how long the screen is active: restarted in initViews, paused in onPause, started
     * in onResume, and its elapsed seconds go into the exit report in onDestroy.
     */
    private DurationMeter lifecycleController;

    public DramaDetailViewImpl(Context context, DramaDetailConfig configV, IDramaDetailDepend dependV) {
        super(context);

        // The context is built with this view and initialized before the view model and the child
        // views, which all read from it.
        sessionController = new DramaDetailContextImpl(configV, dependV, this);
        sessionController.init();
        viewModel = new DramaDetailViewModel(configV, dependV, sessionController);
        depend = dependV;
        config = configV;

        // initViews starts the first load before observeDetail attaches the render listener, so
        // the loading view that initViews adds directly is what shows until a rendered state
        // removes it.
        initViews(configV);
        observeDetail();

        // Reports the open with the configured drama id, the starting episode and the session id.
        ServerEvents.getInstance().trackDrama(
            "OPEN_DRAMA",
            new DramaInfo(configV.dramaId,
                configV.episodeNum,
                sessionController.getSessionId()
            )
        );
        DramaEventReporter.reportStart(sessionController);
        DramaEventReporter.reportRoute(sessionController);

        AdManager.get().loadBanner(sessionController, "DRAMA", config.dramaId, 0, 0, 0);

    }

    /**
     * Children are added bottom to top: default cover, player feed, loading view, pendant
     * container, bottom bar. Later children draw over earlier ones. The episode selection view is
     * built but not added, because showEpisodeList shows it through PanelMask.
     */
    private void initViews(DramaDetailConfig config) {
        AppLogger.warn("DramaDetailViewImpl", "drama detail init with config.. " + StringUtil.toSafeString(config.dramaId) + "," + config.episodeNum + "," + StringUtil.toSafeString(config.dramaName));
        setKeepScreenOn(true);
        addCoverView();

        addView(playerView = new PlayerView(getContext(), sessionController));

        addView(recommendView = new LoadingView(getContext(), sessionController) );

        addView(pendantController = new PendantContainerImpl(getContext(), sessionController));

        addView(bottomBar = new BottomBarView(getContext()));

        nextView = new DramaEpisodeSelectionView(getContext(), sessionController);
        nextView.ensureViewModel();

        // The pendant container is prepared before the fetch; the error page's retry repeats the
        // same prepare and loadDetail pair.
        pendantController.prepare();
        viewModel.loadDetail("retry");
        lifecycleController = new DurationMeter();
        lifecycleController.restart();
    }

    private void addCoverView() {
        ImageView coverView = new ImageView(getContext());
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverView.setImageDrawable(getResources().getDrawable(R.drawable.jolisdk_default_bg));
        addView(coverView);
    }

    /**
     * ViewModel变化的View监听
     */
    private void observeDetail() {
        viewModel.state.addListener(new Bindable() {
            @Override
            public void onValue(Object value) {
                render((DramaDetailViewModel.ViewState) value);
            }

            // Both overlays are removed first, so each render starts from the bare feed; a
            // non-empty message takes precedence over the loading flag, and only when neither
            // applies are the items pushed into the player feed.
            public void render(DramaDetailViewModel.ViewState viewState) {
                ViewUtils.removeFromParent(recommendView);
                ViewUtils.removeFromParent(errorView);

                if (!TextUtils.isEmpty(viewState.message)) {
                    // Only the CONTENT_NOT_FOUND code is passed on to the error page; every other
                    // failure code is replaced with null.
                    if (viewState.errorCode.equals("CONTENT_NOT_FOUND")) {
                        showErrorView(viewState.message, "CONTENT_NOT_FOUND");
                    } else {
                        showErrorView(viewState.message, null);
                    }
                } else if (viewState.loading) {
                    addView(recommendView);
                } else {
                    playerView.updateFeedItems(viewState.getItems());
                }

                // addView places the error or loading view above every earlier child, so the
                // bottom bar is raised again after each render.
                bringBottomBarToFront();
            }
        });
    }

    private void bringBottomBarToFront() {
        bottomBar.bringToFront();
    }

    /**
     * 长剧详情加载失败时展示错误页
     */
    private void showErrorView(String message, String errorCode) {
        ViewUtils.removeFromParent(recommendView);
        // A new error page is built on every call. Its first click handler asks the session to
        // exit. The second removes the page, reloads the detail and re-prepares the pendant
        // container, as initViews does.
        errorView = new DramaDetailErrorView(getContext(), new DramaDetailErrorView.Config(
            true, sessionController.getPlayer(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sessionController.exitDramaIfNeeded();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.removeFromParent(errorView);
                viewModel.loadDetail("retry");
                if (pendantController != null) {//重试
                    pendantController.prepare();
                }
            }
        }));

        // The reason joins code and message with an underscore; for a generic failure the code is
        // null, so a message of timeout gives null_timeout.
        DramaUnlockReporter.reportPlayFail(viewModel.sessionController, "DETAIL_DATA_ERROR", errorCode + "_" + message, "");

        addView(errorView);
        errorView.showErrorState(message, errorCode);
    }


    @Override
    public void logDebug(String error) {
        playerView.dispatchStatus(error);
    }

    @Override
    public void logWarning(String episode) {
        playerView.dispatchAction(episode);
    }

    @Override
    public void registerCListener(ItemChange itemChange) {
    }

    @Override
    public void checkCanExit(CheckCanExitCallback callback) {
        // An open panel is closed first and the callback is not invoked in that case, so back only
        // dismisses the panel; otherwise the result is true only when handleExit did not show the
        // exit bar.
        if (PanelMask.hasMask(this)) {
            PanelMask.removeMask(this);
        } else if (handleExit()) {
            callback.onResult(false);
        } else {
            callback.onResult(true);
        }
    }

    @Override
    public void dispatchDetail(DramaDetail detail) {
        viewModel.setDetail(detail);
    }

    @Override
    public void registerBListener(SpeedOption option) {
        playerView.setSpeed(option.getSpeed());
    }

    @Override
    public void registerAListener(ItemUpdate update) {
        // The update reaches only the item currently on screen; with no current item it is
        // dropped.
        ItemView itemView = playerView.getCurrentItemView();
        if (itemView != null) {
            itemView.onItemUpdate(update);
        }
    }

    @Override
    public void notifyEpisodeChange(int episode) {
        playerView.goToEpisode(episode);
    }

    @Override
    public ViewGroup getContainer() {
        return this;
    }

    @Override
    public int getContentBottomPaddingHeight() {
        return depend.getContentBottomPaddingHeight();
    }

    @Override
    public int getContentTopPaddingHeight() {
        return depend.getContentTopPaddingHeight();
    }

    @Override
    public DramaDetail getCurrentDramaDetail() {
        return viewModel.getCurrentDetail();
    }

    /**
     * 获取当前集数
     */
    @Override
    public int getCurrentEpisode() {
        return playerView.getCurrentEpisodeNum();
    }

    @Override
    public PendantCallback getPendantController() {
        return pendantController;
    }

    @Override
    public String getSessionId() {
        return sessionController.getSessionId();
    }

    @Override
    public void addContainerListener(DetailListener listener) {
        listeners.add(listener);
    }


    @Override
    public void onEpisodeCompleted(int episode) {
        playerView.scrollToNext();
    }

    @Override
    public boolean handleExit() {
        // The exit recommendation bar is shown only when a host UI service exists and opts in; the
        // returned flag tells checkCanExit to hold the exit.
        HostUIService hostUIService = SdkContext.getInstance().getHostUIService();
        boolean needBottomBar = hostUIService != null && hostUIService.useHostExitDramaRecommend();

        if (needBottomBar) {
            DramaDetail detail = ((DramaDetailViewModel.ViewState) viewModel.state.getValue()).getDetail();
            // The cover falls back to an empty string when no detail has loaded yet or the detail
            // has no cover URL.
            String cover = detail != null && detail.getCoverUrl() != null
                ? detail.getCoverUrl()
                : "";
            // The bar gets the configured id, name and starting episode, and its runnable performs
            // the real host exit through depend.exitDrama.
            bottomBar.show(getContext(), config.dramaId, config.dramaName, cover, getSessionId(), config.episodeNum, new Runnable() {
                @Override
                public void run() {
                    depend.exitDrama();
                }
            }, LayoutConfig.create(depend.getContentBottomPaddingHeight()));
        }
        return needBottomBar;
    }

    @Override
    public void showEpisodeList() {
        DramaDetail detail = viewModel.getCurrentDetail();
        // The selection panel is fed the current detail and the session's current episode, not the
        // configured starting episode.
        nextView.getViewModel().loadDetail(detail, config.dramaId, sessionController.getCurrentEpisode());
        PanelMask.addMask(this, nextView);
    }

    @Override
    public int saveState(String episodeNumStr) {
        return playerView.queryValue(episodeNumStr);
    }

    @Override
    public boolean isAutoPlayNext() {
        //当选集、长剧播放设置面板弹出时不执行自动播放下一集
        if (nextView != null && nextView.isShown()) {
            return false;
        }
        // settingsView stays null until showSettingsPanel runs, hence the null check; once a panel
        // is removed it is no longer shown, and auto play next is allowed again.
        if (settingsView != null && settingsView.isShown()) {
            AppLogger.info("DramaDetailViewImpl", "mDramaPlayerSettingsView shown do not play next");
            return false;
        }
        return true;
    }

    @Override
    public void removeContainerListener(DetailListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void restoreState(String intercept, int episodeNum) {
        playerView.adjustValue(intercept, episodeNum);
    }

    @Override
    public void setClearScreenMode(boolean clearScreenMode) {
        if (clearScreenMode) {
            depend.hideStatusBar();
        } else {
            depend.showStatusBar();
        }
    }

    @Override
    public void setDisableFeedScroll(boolean mDisableFeedScroll) {

        playerView.setDisableScroll(mDisableFeedScroll);
    }

    @Override
    public void setDisableFeedScrollToNext(boolean mDisableFeedScrollToNext) {

        playerView.setDisableFeedScrollToNext(mDisableFeedScrollToNext);
    }

    @Override
    public void onDestroy(String trigger) {
        // Overlay visibility is read before any teardown, so the exit report reflects what was on
        // screen at close.
        boolean showError = errorView != null && errorView.isShown();
        boolean showRecommend = recommendView != null && recommendView.isShown();

        DramaUnlockReporter.reportDetailExit(sessionController, lifecycleController.getElapsedSeconds(), showError, showRecommend);

        // onChanged clears the state listeners, so a fetch that completes after destroy no longer
        // renders into this view.
        viewModel.onChanged();
        // Clearing the container listeners here means no later pause or resume reaches them.
        listeners.clear();

        playerView.onDestroy();
        pendantController.release();

        AdManager.get().destroy();

        // The session context is destroyed last, after the reporters and child views that were
        // given it.
        sessionController.onDestroy();
        AppLogger.info("DramaDetailViewImpl", "DramaDetailViewImpl onDestroy triggered from " + trigger + ",dramaId=" + config.dramaId + ", episodeNum=" + config.episodeNum);
    }

    @Override
    public void onPause(String activityOrFragmentName) {
        for (DetailListener listener : listeners) {
            listener.onPause(activityOrFragmentName);
        }
        lifecycleController.pause();
    }

    @Override
    public void onResume(String activityOrFragmentName) {
        for (DetailListener listener : listeners) {
            listener.onResume(activityOrFragmentName);
        }
        lifecycleController.start();
    }


    public void showSettingsPanel() {
        DramaDetail detail = ((DramaDetailViewModel.ViewState) viewModel.state.getValue()).getDetail();
        // A new panel is built from the state's detail on every call and kept in settingsView so
        // isAutoPlayNext can check whether it is shown.
        settingsView = new DramaSettingsPanel(getContext(), sessionController, detail);
        PanelMask.addMask(this, settingsView);
    }

    public void flushServerEvents() {
        // Only the current item's playback stats are flushed; nothing happens when the feed has no
        // current item.
        ItemView itemView = playerView.getCurrentItemView();
        if (itemView != null) {
            AppLogger.info("DramaDetailViewImpl", "flushServerEvents");
            itemView.reportPlaybackStats();
        }
    }

}
