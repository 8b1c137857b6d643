/*
 * Loading screen for mini apps that wraps a loading view created by the host UI service and
 * forwards IJoliLoadingView calls to it. Unlike the game loading screen it has no default view: if
 * the host service is missing or returns null, nothing is added and loadingView stays null.
 * Configuration changes that reach this frame are logged and passed on.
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
 * Loading View
 *
 */
public class MiniAppLoadingView extends FrameLayout implements IJoliLoadingView {

    private AbsJoliLoadingView loadingView = null;


    public MiniAppLoadingView(Context context) {
        super(context);
        HostUIService hostUIService = SdkContext.getHostApi().getHostUIService();
        if (hostUIService != null) {
            // The local variable shadows the field, which is why the field is written through
            // this.
            AbsJoliLoadingView loadingView = hostUIService.createMiniAppLoadingView(context);
            if (loadingView != null) {
                this.loadingView = loadingView;
            }
        }
        // Only onConfigurationChanged checks for null; the other delegating methods require that
        // the host supplied a view.
        if (this.loadingView != null) {
            addView(this.loadingView);
        }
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

        AppLogger.info("JoliMiniAppLoadingView", "new Config" + newConfig.orientation);
        if (loadingView != null) {
            loadingView.changeConfiguration(newConfig);
        }
    }

    @Override
    public void setLoadingViewController(IJoliLoadingViewController joliLoadingViewController) {
        loadingView.setLoadingViewController(joliLoadingViewController);
    }

    @Override
    public void updateLogoUrl(String logoUrl) {
        loadingView.updateLogoUrl(logoUrl);
    }

    @Override
    public void updateState(String mpId, String gameName, int loadState, int progress, String errorCode, String errorMessage) {
        AppLogger.info("JoliMiniAppLoadingView", "updating state:" + mpId + "," + gameName + ",loadState:" + loadState + ",progress:" + progress + ",errCode:" + errorCode + ",errMsg:" + errorMessage);
        loadingView.updateState(mpId, gameName, loadState, progress, errorCode, errorMessage);
    }

}
