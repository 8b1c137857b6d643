/*
 * Shows a drama detail view in its own activity, receiving the configuration through a static
 * field rather than through the intent. openDramaDetail throttles calls, closes any live instance,
 * stores the config and starts the activity. onCreate then hands setupDetail to the UI thread;
 * setupDetail takes that config, asks DramaDetailLauncher for a view and adds it to a bare
 * FrameLayout, finishing if either step fails. Pause, resume and destroy are forwarded to the
 * view, and a weak static reference to the newest instance lets finishCurrentActivity close it
 * from outside.
 */
package com.quavivel.android.sdk.platform.biz.drama.activity;

import app.archive.ThemeUtil;
import base.BaseActivity;
import app.sdk.bridge.DramaDetailLauncher;
import app.drama.detail.DramaDetailViewImpl;
import sdk.entry.JoliIniter;
import app.events.ServerEvents;
import app.logging.AppLogger;
import executor.BackgroundExecutor;
import ui.toast.ToastUtil;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.quavivel.android.sdk.platform.api.AbsDramaDetailView;
import com.quavivel.android.sdk.platform.api.DramaDetailConfig;
import com.quavivel.android.sdk.platform.api.IDramaDetailDepend;
import com.quavivel.android.sdk.platform.api.core.JoliResult;

import io.sentry.android.core.SentryLogcatAdapter;

import java.lang.ref.WeakReference;

public class QuavivelDramaDetailActivity extends BaseActivity {

    private static final String TAG = "QuavivelContainerActivit";

    /**
     * Weak so this static field does not keep a destroyed activity alive. It is set in
     * setupDetail, so it points at the newest instance that reached setup and is empty before
     * then.
     */
    private static WeakReference<QuavivelDramaDetailActivity> currentActivity =
            new WeakReference<>(null);
    /**
     * Carries the config from openDramaDetail to the next setupDetail. It is never cleared, so an
     * instance recreated later picks up the last config again.
     */
    private static DramaDetailConfig pendingConfig;
    /**
     * Wall-clock time of the last accepted open, in milliseconds. Starting at 0 lets the first
     * call pass the two-second check.
     */
    private static long lastOpenTime = 0L;
    private FrameLayout container;
    DramaDetailConfig config;

    private AbsDramaDetailView detailView;

    /**
     * Does nothing once the weakly held instance is gone. Passing true also removes the instance's
     * task.
     */
    public static void finishCurrentActivity(boolean clearTask) {
        QuavivelDramaDetailActivity activity = currentActivity.get();
        if (activity != null) {
            if (clearTask) {
                activity.finishAndRemoveTask();
            } else {
                // Goes through the overridden finish, so the real close is deferred.
                activity.finish();
            }
        }
    }

    private void setupDetail() {
        // Recorded before the config check, so even an instance that is about to finish becomes
        // the current one.
        currentActivity = new WeakReference<>(this);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // portrait is not forced on Android 8.0
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Null when openDramaDetail never ran in this process or was passed a null config.
        if (pendingConfig == null) {
            AppLogger.error(TAG, "sDramaDetailConfig is null, finish");
            finish();
            return;
        }
        AppLogger.debug(TAG, "onCreate");
        initWindowInsets();
        ThemeUtil.applySafeArea(this);
        // Copied into the instance so onDestroy reports the ids this screen was built with, even
        // after a later openDramaDetail replaces pendingConfig.
        config = pendingConfig;
        FrameLayout context = new FrameLayout(this);
        container = context;
        setContentView(context);
        // These callbacks let the view toggle the status bar, read safe-area paddings and close
        // the activity through exitDrama.
        final JoliResult<AbsDramaDetailView> result =
                DramaDetailLauncher.get().launchDramaDetail(this, config, new IDramaDetailDepend() {
                    @Override
                    public Object getLifecycleOwner() {
                        return QuavivelDramaDetailActivity.this;
                    }

                    @Override
                    public void showStatusBar() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            if (getWindow().getInsetsController() != null) {
                                getWindow().getInsetsController().show(WindowInsets.Type.statusBars());
                            }
                        } else {
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        }
                    }

                    @Override
                    public void hideStatusBar() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            getWindow().getInsetsController().hide(WindowInsets.Type.statusBars());
                        } else {
                            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        }
                    }

                    @Override
                    public int getContentTopPaddingHeight() {
                        // Computed anew on each call rather than cached.
                        ThemeUtil.SafeArea safeArea = ThemeUtil.computeSafeArea(QuavivelDramaDetailActivity.this);
                        return safeArea.getStatusBarHeight();
                    }

                    @Override
                    public int getContentBottomPaddingHeight() {
                        ThemeUtil.SafeArea safeArea = ThemeUtil.computeSafeArea(QuavivelDramaDetailActivity.this);
                        return safeArea.getNavigationBarHeight();
                    }

                    @Override
                    public void exitDrama() {
                        finish();
                    }
                });
        // On failure detailView stays null, so back presses and the lifecycle forwarding below do
        // nothing.
        if (result.isSuccess()) {
            detailView = result.getData();
            container.addView(detailView);
        } else {
            ToastUtil.show("open drama detail fail:" + result.getMessage());
            finish();
        }
    }

    private void initWindowInsets() {
        ThemeUtil.enableEdgeToEdge(this);
    }

    public static void openDramaDetail(Context context, DramaDetailConfig config) {
        // repeated opens within two seconds are ignored
        long elapsed = System.currentTimeMillis() - lastOpenTime;
        // Example: an accepted call at 10000 followed by one at 11500 gives elapsed 1500, which is
        // ignored; a call at 12100 gives 2100 and proceeds. Only accepted calls move lastOpenTime.
        if (elapsed < 2000) {
            AppLogger.warn(TAG, "open QuavivelContainerActivity too fast, ignore.. " + Log.getStackTraceString(new Error("ignore")));
            return;
        }
        // The previous instance is closed before pendingConfig is replaced. Its own config copy
        // keeps its close event correct.
        finishCurrentActivity(false);
        pendingConfig = config;
        lastOpenTime = System.currentTimeMillis();
        Intent intent = new Intent(context, QuavivelDramaDetailActivity.class);
        // Needed because the caller may pass a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Passed as the start options and left empty; the config travels only through
        // pendingConfig.
        Bundle param = new Bundle();
        AppLogger.debug(TAG, "show QuavivelDramaDetailActivity, param: ");
        context.startActivity(intent, param);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        Configuration configuration = newBase.getResources().getConfiguration();
        // Pins the font scale to 1.0 so the layout ignores the system font size. A user scale of
        // 1.3 gets a copied configuration with 1.0, while a scale already at 1.0 uses the base
        // context unchanged.
        if (configuration.fontScale != 1.0f) {
            Configuration newConfig = new Configuration(configuration);
            newConfig.fontScale = 1.0f;
            super.attachBaseContext(newBase.createConfigurationContext(newConfig));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    public void finish() {
        // Forces the status bar back before closing. The real finish is then handed to
        // BackgroundExecutor with a delay argument of 1 instead of running inline.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        BackgroundExecutor.postDelayed(1, new Runnable() {
            @Override
            public void run() {
                QuavivelDramaDetailActivity.super.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while there is no view. With a view, the activity closes only when the
        // view's callback reports that it can exit.
        if (detailView != null) {
            detailView.checkCanExit(new AbsDramaDetailView.CheckCanExitCallback() {
                @Override
                public void onResult(boolean canExit) {
                    AppLogger.debug(TAG, "onBackPressed, canExit: " + canExit);
                    if (canExit) {
                        // Calls the superclass directly, skipping the window flag and deferral in
                        // the overridden finish.
                        QuavivelDramaDetailActivity.super.finish();
                    }
                }
            });
        }
    }

    @Override
    public void onContentChanged() {
        AppLogger.info(TAG, "onContentChanged " + getRequestedOrientation());
        super.onContentChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Closes at once through the superclass, and setupDetail never runs, so detailView stays
        // null.
        if (!JoliIniter.isInitialized()) {
            super.finish();
            SentryLogcatAdapter.d(TAG, "JoliIniter not init, finish");
            return;
        }
        // onPause and onResume hand their work over the same way. Any of those calls that runs
        // before setupDetail sees a null view and is dropped.
        BackgroundExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setupDetail();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!JoliIniter.isInitialized()) {
            return;
        }
        BackgroundExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (detailView != null) {
                    // Server events are flushed only for the concrete implementation. CLOSE_DRAMA
                    // is then tracked with this instance's config and the view's session id, and
                    // the view is detached before doDestroy.
                    if (detailView instanceof DramaDetailViewImpl) {
                        ((DramaDetailViewImpl) detailView).flushServerEvents();
                    }
                    // config is non-null here because detailView is only assigned after config.
                    ServerEvents.getInstance().trackDrama("CLOSE_DRAMA", new ServerEvents.DramaInfo(config.dramaId, config.episodeNum, detailView.getSessionId()));
                    container.removeAllViews();
                    detailView.doDestroy("Activity");
                }
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!JoliIniter.isInitialized()) {
            return;
        }
        BackgroundExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (detailView != null) {
                    // "Activity" is passed as the reason tag for the call.
                    detailView.onPause("Activity");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!JoliIniter.isInitialized()) {
            return;
        }
        BackgroundExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (detailView != null) {
                    detailView.onResume("Activity");
                }
            }
        });

    }
}
