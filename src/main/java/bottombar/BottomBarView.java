/*
 * Shows the host's exit-confirm view over the drama detail, or runs the exit action straight away
 * when the host offers no such view. show first clears any earlier view, then creates the host
 * view with a controller whose exit and cancel both take that view off this layer; only exit also
 * runs onExit.
 */
package bottombar;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quavivel.android.sdk.platform.api.AbsDramaExitView;
import com.quavivel.android.sdk.platform.api.DramaDetailConfig;
import com.quavivel.android.sdk.platform.api.HostUIService;
import com.quavivel.android.sdk.platform.api.IExternalGameController;
import com.quavivel.android.sdk.platform.api.LayoutConfig;

import app.logging.AppLogger;
import core.SdkContext;

/**
 * The layer at the bottom of the drama detail that holds the host's exit-recommend view while it
 * is shown. Exiting through it removes the view and runs the exit action; cancelling only removes
 * it.
 */
public class BottomBarView extends FrameLayout {
    private static final String TAG = "DramaBottomBarView";

    public BottomBarView(Context context) {
        super(context);
    }

    public void show(Context context, String dramaId, String dramaName, String cover, String sessionId,
                     int episodeNum, final Runnable onExit, LayoutConfig layoutConfig) {
        // Without the host UI service nothing can be shown, so the user leaves at once.
        HostUIService hostUIService = SdkContext.getInstance().getHostUIService();
        if (hostUIService == null) {
            AppLogger.warn(TAG, "show exit recommend without host UI service, exit");
            onExit.run();
            return;
        }
        removeAllViews();
        DramaDetailConfig config = DramaDetailConfig.create(dramaId, dramaName, episodeNum, 0, false, null);
        // The controller is built before the view exists, and an anonymous class can capture only
        // effectively final locals, so the view reaches it through this one-slot array, filled
        // once creation succeeds.
        final AbsDramaExitView[] shown = new AbsDramaExitView[1];
        AbsDramaExitView exitView = hostUIService.createExitDramaGameConfirmView(context, config, new IExternalGameController() {
            @Override
            public void exitGame() {
                removeView(shown[0]);
                onExit.run();
            }

            @Override
            public void cancel() {
                removeView(shown[0]);
            }
        }, layoutConfig);
        // A host that returns no view is treated like a missing service: exit right away.
        if (exitView == null) {
            onExit.run();
            return;
        }
        shown[0] = exitView;
        AppLogger.info(TAG, "show exit recommend, session " + sessionId + ", episode " + episodeNum);
        exitView.updateDramaInfo(dramaId, dramaName == null ? "" : dramaName, cover == null ? "" : cover,
                config.dramaDomain, episodeNum);
        addView(exitView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bringToFront();
    }
}
