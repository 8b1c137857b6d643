/*
 * Loading screen for games that wraps one loading view and forwards every IJoliLoadingView call to
 * it. The inner view comes from the host UI service when the host supplies one; otherwise it is a
 * DefaultLoadingViewImpl, so after construction it is never null. Configuration changes that reach
 * this frame are passed on to the inner view too, and state updates are logged before they are
 * forwarded.
 */
package com.quavivel.android.sdk.platform.biz.container.loading;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.FrameLayout;

import core.SdkContext;

import com.quavivel.android.sdk.platform.api.AbsJoliLoadingView;
import com.quavivel.android.sdk.platform.api.HostUIService;
import com.quavivel.android.sdk.platform.api.IJoliLoadingView;
import com.quavivel.android.sdk.platform.api.IJoliLoadingViewController;

import app.logging.AppLogger;

/**
 * 游戏加载容器的View
 */
public class GameLoadingView extends FrameLayout implements IJoliLoadingView {

    private AbsJoliLoadingView loadingView = null;

    public GameLoadingView(Context context) {
        super(context);
        HostUIService hostUIService = SdkContext.getHostApi().getHostUIService();
        if (hostUIService != null) {
            AbsJoliLoadingView gameLoadingView = hostUIService.createGameLoadingView(context);
            if (gameLoadingView != null) {
                loadingView = gameLoadingView;
            }
        }
        // Covers both a missing host UI service and a host that returns null from
        // createGameLoadingView.
        if (loadingView == null) {
            loadingView = new DefaultLoadingViewImpl(context);
        }
        addView(loadingView);
    }

    @Override
    public boolean canDismiss() {
        // Whether the page may close is decided entirely by the inner view.
        return loadingView.canDismiss();
    }

    @Override
    public void changeConfiguration(Configuration newConfig) {
        loadingView.changeConfiguration(newConfig);
    }

    @Override
    public void initMpId(String mpId) {
        loadingView.initMpId(mpId);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        loadingView.changeConfiguration(newConfig);
    }

    @Override
    public void setLoadingViewController(IJoliLoadingViewController joliLoadingViewController) {
        loadingView.setLoadingViewController(joliLoadingViewController);
    }

    @Override
    public void setOnReadyToDismissListener(Runnable onReadyToDismiss) {
        loadingView.setOnReadyToDismissListener(onReadyToDismiss);
    }

    @Override
    public void updateLogoUrl(String logoUrl) {
        loadingView.updateLogoUrl(logoUrl);
    }

    @Override
    public void updateState(String mpId, String gameName, int loadState, int progress, String errorCode, String errorMessage) {
        AppLogger.info("JoliLoadingView", "updating state:" + mpId + "," + gameName + ",loadState:" + loadState + ",progress:" + progress + ",errCode:" + errorCode + ",errMsg:" + errorMessage);
        loadingView.updateState(mpId, gameName, loadState, progress, errorCode, errorMessage);
    }

}
