/*
 * Builds the host's exit-confirm view for a game and lays it full-size over what the layer covers.
 * When the host cannot supply one, the exit action runs at once instead, so the caller never waits
 * on a dialog that was not shown.
 */
package app.quavivel.view;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quavivel.android.sdk.platform.api.AbsGameExitView;
import com.quavivel.android.sdk.platform.api.GameDetailConfig;
import com.quavivel.android.sdk.platform.api.HostUIService;
import com.quavivel.android.sdk.platform.api.IExternalGameController;

import app.logging.AppLogger;
import core.SdkContext;

/**
 * The floating layer above a game: it holds the host's exit-recommend dialog while it is shown.
 * Exiting through the dialog removes it and runs the exit action; cancelling only removes it.
 */
class ApiEndpoints extends FrameLayout {
    private static final String TAG = "QuavivelFloatingLayer";

    ApiEndpoints(Context context) {
        super(context);
    }

    void showExitRecommend(Activity activity, String mpId, String gameName, String gameIcon, final Runnable onExit) {
        HostUIService hostUIService = SdkContext.getInstance().getHostUIService();
        if (activity == null || hostUIService == null) {
            AppLogger.warn(TAG, "showExitRecommend without activity or host UI service, exit");
            onExit.run();
            return;
        }
        // Drops any earlier dialog so the layer holds only one at a time.
        removeAllViews();
        GameDetailConfig config = new GameDetailConfig(mpId);
        config.gameName = gameName;
        config.gameIcon = gameIcon;
        // One-slot holder: the controller is created before its view exists, so its callbacks read
        // the view from here once it is stored below.
        final AbsGameExitView[] shown = new AbsGameExitView[1];
        AbsGameExitView exitView = hostUIService.createExitGameConfirmView(activity, config, new IExternalGameController() {
            @Override
            public void exitGame() {
                removeView(shown[0]);
                onExit.run();
            }

            @Override
            public void cancel() {
                removeView(shown[0]);
            }
        });
        // The host gave no view, so the exit goes ahead without a prompt.
        if (exitView == null) {
            onExit.run();
            return;
        }
        shown[0] = exitView;
        // A null name or icon is passed as "" to the view.
        exitView.updateGameInfo(mpId, gameName == null ? "" : gameName, gameIcon == null ? "" : gameIcon);
        addView(exitView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Raises the layer above its siblings so the dialog draws over the game.
        bringToFront();
    }
}
