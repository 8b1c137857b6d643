/*
 * Full-screen host activity for a QuavivelView, started through the static launch method. launch
 * puts its arguments and a new ContainerCall into static pending fields, ignores opens within 2
 * seconds of the last accepted one, and starts the activity. onCreate posts setupView through
 * BackgroundExecutor. setupView reads the pending fields, schedules the close of the instance held
 * by the static weak reference, builds the view and binds the call. The activity also acts as the
 * window controller for orientation changes, and onDestroy clears the pending fields and destroys
 * the view.
 */
package com.quavivel.android.sdk.platform.biz.container;

import base.BaseActivity;
import app.sdk.bridge.CallFactory;
import executor.BackgroundExecutor;
import sdk.entry.JoliIniter;
import app.logging.AppLogger;
import app.archive.ThemeUtil;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.quavivel.android.sdk.platform.api.IQuavivelCall;
import com.quavivel.android.sdk.platform.api.IQuavivelView;
import com.quavivel.android.sdk.platform.api.QuavivelConfig;
import com.quavivel.android.sdk.platform.api.QuavivelStatusListener;
import com.quavivel.android.sdk.platform.api.QuavivelView;
import com.quavivel.android.sdk.platform.common.moduleapi.IWebContainerModule;

import io.sentry.android.core.SentryLogcatAdapter;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class QuavivelContainerActivity extends BaseActivity implements IWebContainerModule.WindowController {

    /**
     * Most recent instance to run setupView; the next setupView closes it after a 320 ms delay.
     */
    private static WeakReference activityRef;
    /**
     * Time of the last accepted launch. For example, an accepted launch at 1000 makes a call at
     * 2500 ignored (1500 < 2000), while one at 3000 is accepted.
     */
    private static long lastOpenTime;
    /**
     * The four pending fields form a single slot between launch and setupView; a later accepted
     * launch overwrites it.
     */
    private static IWebContainerModule.QuavivelLaunchParams pendingLoadConfig;
    private static QuavivelConfig pendingConfig;
    private static QuavivelStatusListener pendingListener;
    private static ContainerCall pendingCall;
    /**
     * Instance copy of the bound call, kept so onDestroy can unbind it.
     */
    private ContainerCall call;
    private FrameLayout container;
    private QuavivelView view;
    /**
     * Lowercase orientation that openPageWithCallback compares against; it starts as "vertical".
     */
    private String orientation = "vertical";
    IWebContainerModule.QuavivelLaunchParams loadConfig;

    /**
     * Set only by forceExit and reported through isFullScreen.
     */
    private boolean exitRequested = false;

    /**
     * Runs from the task posted in onCreate, not inline. config is read before any check so the
     * delayed close below can use this launch's config.
     */
    private void setupView() {
        // 确保 JoliIniter 已初始化
        final QuavivelConfig config = pendingConfig;
        // Without initialization the activity finishes through the delayed finish override and
        // sets nothing up.
        if (!JoliIniter.isInitialized()) {
            finish();
            SentryLogcatAdapter.d("QuavivelContainerActivit", "JoliIniter not init, finish");
            return;
        }
        // On API level 26 no orientation is requested here; every other level requests portrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The previous instance is taken before activityRef is replaced. If this launch came from
        // the loading recommend trigger, it is closed with forceExit, which makes its isFullScreen
        // return true; otherwise it gets a plain finish.
        final WeakReference tempRef = activityRef;
        if (tempRef != null) {
            final QuavivelContainerActivity target = (QuavivelContainerActivity) tempRef.get();
            // 关闭之前打开的容器页面
            BackgroundExecutor.postDelayed(320, new Runnable() {
                @Override
                public void run() {
                    if (target != null && !target.isFinishing() && !target.isDestroyed()) {
                        if (config != null && config.isTriggerFromLoadingRecommend()) {
                            target.forceExit();
                        } else {
                            target.finish();
                        }
                    }
                }
            });
        }
        activityRef = new WeakReference<>(this);
        AppLogger.debug("QuavivelContainerActivit", "onCreate");
        hideSystemUi();
        // All four pending values are required. If any is null, super.finish runs at once and
        // skips the delayed override.
        loadConfig = pendingLoadConfig;
        final QuavivelStatusListener listener = pendingListener;
        final ContainerCall call = pendingCall;
        if (loadConfig == null || listener == null || call == null || config == null) {
            AppLogger.warn("QuavivelContainerActivit", "config or listener or call is null, finish");
            super.finish();
            return;
        }
        ThemeUtil.applySafeArea(this);
        AppLogger.debug("QuavivelContainerActivit", "onCreate, config: " + loadConfig);

        // The display mode is applied to the container before it becomes the content view.
        container = new FrameLayout(this);
        applyDisplayMode(loadConfig.getSchemaInfo().getDisplayMode());
        container.setBackgroundColor(Color.TRANSPARENT);
        setContentView(container);
        // Order: create the view, add it, bind the call to this activity, then load with the
        // config and listener.
        view = CallFactory.get().createView(this);
        container.addView(view);
        this.call = call;
        call.bindActivity(this);
        view.load(config, listener);
    }
    /**
     * The flags extend layout under the system bars and hide the status and navigation bars;
     * sticky immersive mode makes a swipe show them only briefly.
     */
    private void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE // 绘制内容延伸到虚拟导航键背后
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
        ThemeUtil.setFullscreen(this);
    }
    /**
     * Always returns the ContainerCall. A call returned from an ignored open is never stored or
     * bound to an activity. FLAG_ACTIVITY_NEW_TASK lets context be a non-activity context.
     */
    public static IQuavivelCall launch(Context context, IWebContainerModule.QuavivelLaunchParams loadConfig, QuavivelConfig config, QuavivelStatusListener listener) {


        ContainerCall container = new ContainerCall(loadConfig.getContext().event.getValue());
        if (System.currentTimeMillis() - lastOpenTime < 2_000L) {
            // The stack trace of a new Error logs which caller opened too fast.
            AppLogger.warn("QuavivelContainerActivit", "open QuavivelContainerActivity too fast, ignore.. " + Log.getStackTraceString(new Error("ignore")));
            return container;
        }
        // The timestamp changes only for accepted opens, so ignored calls do not extend the
        // window.
        lastOpenTime = System.currentTimeMillis();
        pendingLoadConfig = loadConfig;
        pendingConfig = config;
        pendingListener = listener;
        pendingCall = container;

        Intent intent = new Intent(context, QuavivelContainerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        AppLogger.debug("QuavivelContainerActivit", "show QuavivelContainerActivity, quavivelConfig: " + pendingConfig + ",loadConfig: " + loadConfig);
        context.startActivity(intent, bundle);
        return container;
    }

    /**
     * Returns true only after forceExit has run.
     */
    @Override
    public boolean isFullScreen() {
        return exitRequested;
    }

    void forceExit() {
        this.exitRequested = true;
        finish();
    }

    /**
     * Lowercases the request. An unchanged orientation completes at once. Otherwise the new value
     * is recorded first; "vertical" maps to portrait and any other value to landscape. If that
     * orientation is already requested and a callback exists, it completes at once without waiting
     * for layout.
     */
    @Override
    public void openPageWithCallback(final String newOrientation, final IWebContainerModule.CompleteListener callback) {
        final String newOri = newOrientation.toLowerCase(Locale.ROOT);
        if (!newOri.equals(orientation)) {
            orientation = newOri;
            if (newOri.equals("vertical")) {
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && callback != null) {
                    callback.onComplete();
                    return;
                }
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && callback != null) {
                    callback.onComplete();
                    return;
                }
                // The landscape request is posted, while the portrait request is applied directly.
                BackgroundExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                });
            }
            // The listener is never removed, so later layout changes still post tasks; the flag
            // limits this request's callback to one call.
            final AtomicBoolean finished = new AtomicBoolean(false);
            View container = this.container;
            // container is null before setupView has built it, so no layout change will come;
            // complete at once.
            if (container == null) {
                if (callback != null) {
                    callback.onComplete();
                }
                return;
            }
            container.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Only a change in bounds counts; the callback then runs after a 10 ms delay.
                    if (oldLeft != left || oldTop != top || oldRight != right || oldBottom != bottom) {
                        BackgroundExecutor.postDelayed(10, new Runnable() {
                            @Override
                            public void run() {
                                if (!finished.getAndSet(true)) {
                                    if (callback != null) {
                                        callback.onComplete();
                                    }
                                }
                            }
                        });
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onComplete();
            }
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Forces fontScale 1.0; for example, a system scale of 1.3 is replaced by a copied
        // configuration with 1.0, so text keeps its unscaled size.
        Configuration configuration = newBase.getResources().getConfiguration();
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
        // Every finish call in this class, including back press, forceExit and closing the
        // previous instance, sets FORCE_NOT_FULLSCREEN and then finishes 1 ms later.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        BackgroundExecutor.postDelayed(1, new Runnable() {
            @Override
            public void run() {
                QuavivelContainerActivity.super.finish();
            }
        });
    }

    @Override
    public String getCurrentOrientation() {
        return orientation;
    }

    @Override
    public void onBackPressed() {
        // With no view yet, exit right away. Otherwise the view decides, and nothing happens when
        // canExit is false. super.onBackPressed is never called.
        if (view == null) {
            finish();
            return;
        }
        view.checkCanExit(new IQuavivelView.CheckInterruptCallback() {
            @Override
            public void onResult(boolean canExit) {
                AppLogger.debug("QuavivelContainerActivit", "onBackPressed, canExit: " + canExit);
                if (canExit) {
                    QuavivelContainerActivity.this.finish();
                }
            }
        });
    }

    @Override
    public void onContentChanged() {
        AppLogger.info("QuavivelContainerActivit", "onContentChanged " + getRequestedOrientation());
        super.onContentChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupView is posted, not run inline. If the post is not accepted, the activity finishes
        // directly and any failure is only printed.
        boolean posted = BackgroundExecutor.post(new Runnable() {
            @Override
            public void run() {
                setupView();
            }
        });
        if (!posted) {
            try {
                super.finish();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Unbinds the call and clears the pending slot before destroying the view and emptying
            // the container. Failures are only logged.
            if (call != null) {
                call.bindActivity(null);
            }
            pendingLoadConfig = null;
            pendingConfig = null;
            pendingListener = null;
            pendingCall = null;
            if (view != null) {
                view.destroy();
            }
            if (container != null) {
                container.removeAllViews();
            }
        } catch (Throwable e) {
            SentryLogcatAdapter.d("QuavivelContainerActivit", "onDestroy fail:" + e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The lifecycle calls are forwarded through BackgroundExecutor, and only when the view
        // existed at the time of the callback.
        if (view != null) {
            BackgroundExecutor.post(new Runnable() {
                @Override
                public void run() {
                    view.onPause();
                }
            });

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (view != null) {
            BackgroundExecutor.post(new Runnable() {
                @Override
                public void run() {
                    view.onResume();
                }
            });

        }
    }

}
