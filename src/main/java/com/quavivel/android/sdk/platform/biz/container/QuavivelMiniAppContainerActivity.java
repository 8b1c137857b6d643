/*
 * Hosts one game view full-screen and passes launch data to it through static fields. open()
 * records the launch params, config, status listener and a ContainerCall, then starts the activity
 * in a new task; onCreate() copies those statics, builds a FrameLayout holding the view from
 * CallFactory, binds the call and starts loading. Calls to open() less than 2000 ms apart are
 * dropped. The hosted game can switch orientation through openPageWithCallback, back presses wait
 * for the view's exit check, and pause, resume and destroy are forwarded to the view. onDestroy
 * clears the statics and unbinds the call, so each launch needs its own open().
 */
package com.quavivel.android.sdk.platform.biz.container;

import app.archive.ThemeUtil;
import app.logging.AppLogger;
import app.sdk.bridge.CallFactory;
import executor.BackgroundExecutor;
import base.BaseActivity;
import sdk.entry.JoliIniter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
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

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 游戏容器的Activity，提供游戏的加载、生命周期、屏幕方向等控制
 *
 */
public class QuavivelMiniAppContainerActivity extends BaseActivity implements IWebContainerModule.WindowController {
    private static final String TAG = "QuavivelContainerActivit";
    /**
     * Written by open() and read once in onCreate; the Intent carries no extras, so this is where
     * the new instance finds its launch data.
     */
    private static IWebContainerModule.QuavivelLaunchParams pendingLoadConfig;
    IWebContainerModule.QuavivelLaunchParams loadConfig;
    private static QuavivelConfig config;
    private static QuavivelStatusListener statusListener;
    private static ContainerCall pendingCall;
    private QuavivelView view;
    /**
     * Time of the last accepted open(); 0 lets the first call through the throttle.
     */
    private static long lastOpenTime = 0L;
    private FrameLayout container;
    private ContainerCall call;
    private String orientation = "vertical"; // 方向

    private void initWindow() {
        ThemeUtil.enableEdgeToEdge(this);
    }

    public static IQuavivelCall open(Context context, IWebContainerModule.QuavivelLaunchParams launchParams, QuavivelConfig quavivelConfig, QuavivelStatusListener listener) {
        // The call is created before the throttle check, so a dropped open() still returns a call
        // with the session id, but no activity is ever bound to it and its cancel() does nothing.
        ContainerCall call = new ContainerCall(launchParams.getContext().event.getValue());
        // Example: open() at 10,000 ms and again at 11,500 ms gives 1,500 < 2000, so the second
        // call is logged with a stack trace and ignored while lastOpenTime keeps 10,000.
        if (System.currentTimeMillis() - lastOpenTime < 2000) {
            AppLogger.warn(TAG, "open QuavivelContainerActivity too fast, ignore.. " + Log.getStackTraceString(new Error("ignore")));
            return call;
        }
        lastOpenTime = System.currentTimeMillis();
        pendingLoadConfig = launchParams;
        config = quavivelConfig;
        statusListener = listener;
        pendingCall = call;

        Intent intent = new Intent(context, QuavivelMiniAppContainerActivity.class);
        // The given context need not be an Activity; the static fields above must be written
        // before startActivity because onCreate reads them.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle options = new Bundle();
        AppLogger.debug(TAG, "show QuavivelContainerActivity, quavivelConfig: " + quavivelConfig + ",loadConfig: " + launchParams);
        context.startActivity(intent, options);

        return call;
    }

    /**
     * 控制屏幕方向
     */
    @Override
    public void openPageWithCallback(String openType, final IWebContainerModule.CompleteListener listener) {
        // Example: "LANDSCAPE" becomes "landscape", differs from "vertical", and takes the
        // landscape branch; every value other than "vertical" is treated as landscape.
        String openTypeLowerCase = openType.toLowerCase(Locale.ROOT);
        // 方向未变化时直接回调
        if (openTypeLowerCase.equals(orientation)) {
            if (listener != null) {
                listener.onComplete();
            }
            return;
        }
        // Recorded before the request below, so getCurrentOrientation reports the new value while
        // the rotation is still pending.
        orientation = openTypeLowerCase;
        if (openTypeLowerCase.equals("vertical")) {
            // If the window already requests this orientation no layout change will follow, so the
            // listener is told at once instead of waiting.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && listener != null) {
                listener.onComplete();
                return;
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && listener != null) {
                listener.onComplete();
                return;
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // The layout listener stays attached and can fire several times during a rotation;
        // getAndSet lets only the first changed layout reach onComplete.
        final AtomicBoolean bean = new AtomicBoolean(false);
        container.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Passes that keep the same bounds are not the rotation and are skipped.
                if (oldLeft == left && oldTop == top && oldRight == right && oldBottom == bottom) {
                    return;
                }
                BackgroundExecutor.postDelayed(10, new Runnable() {
                    @Override
                    public void run() {
                        if (!bean.getAndSet(true) && listener != null) {
                            listener.onComplete();
                        }
                    }
                });
            }
        });
    }


    /**
     * 字体适配
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Configuration config = newBase.getResources().getConfiguration();

        // 当用户选择超大字号时，字号会非常大，避免在WebView中出现超大字号的效果
        if (config.fontScale != 1) {
            Configuration newConfig = new Configuration(config);
            newConfig.fontScale = 1f;
            newBase = newBase.createConfigurationContext(newConfig);
            super.attachBaseContext(newBase);
        } else {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    public void finish() {
        // The window is flagged not-fullscreen first and the base finish runs 1 ms later through
        // BackgroundExecutor; ContainerCall.cancel and the uninitialized-SDK path in onCreate both
        // go through this order.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        BackgroundExecutor.postDelayed(1, new Runnable() {
            @Override
            public void run() {
                QuavivelMiniAppContainerActivity.super.finish();
            }
        });
    }

    @Override
    public String getCurrentOrientation() {
        return orientation;
    }


    @Override
    public void onBackPressed() {
        if (view == null) {
            super.onBackPressed();
            return;
        }
        // The view answers through a callback; when it reports that the game cannot exit, the back
        // press is dropped.
        view.checkCanExit(new IQuavivelView.CheckInterruptCallback() {
            @Override
            public void onResult(boolean canExit) {
                AppLogger.debug(TAG, "onBackPressed, canExit: " + canExit);
                if (canExit) {
                    QuavivelMiniAppContainerActivity.super.onBackPressed();
                }
            }
        });
    }

    @Override
    public void onContentChanged() {
        AppLogger.info(TAG, "onContentChanged " + getRequestedOrientation());
        super.onContentChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes through the deferred finish() and returns before any view is created.
        if (!JoliIniter.isInitialized()) {
            finish();
            AppLogger.error(TAG, "JoliIniter not init, finish");
            return;
        }
        // Portrait is locked at start on every API level except Android 8.0 (O).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        AppLogger.debug(TAG, "onCreate");
        initWindow();
        ThemeUtil.applySafeArea(this);

        // Statics are copied into locals so that any missing piece is detected before a view
        // exists.
        loadConfig = pendingLoadConfig;
        QuavivelStatusListener listener = statusListener;
        ContainerCall call = pendingCall;
        QuavivelConfig quavivelConfig = config;
        if (loadConfig == null || listener == null || call == null || quavivelConfig == null) {
            AppLogger.warn(TAG, "config or listener or call is null, finish");
            // Calls the base finish() directly, bypassing the deferred override.
            super.finish();
            return;
        }
        AppLogger.debug(TAG, "onCreate, config: " + loadConfig);
        container = new FrameLayout(this);
        // 设置container并且加载游戏
        setContentView(container);

        // The view is attached and the call is bound before load() starts, so a cancel() issued
        // during loading can already finish this activity.
        view = CallFactory.get().createView(this);
        container.addView(view);

        this.call = call;
        call.bindActivity(this);
        view.load(quavivelConfig, listener);
    }

    /**
     * 游戏销毁的方法
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding stops a later cancel() on the caller's handle from reaching a destroyed
        // activity.
        ContainerCall call = this.call;
        if (call != null) {
            call.bindActivity(null);
        }
        // Clearing the launch data means any later onCreate not preceded by open() finds nulls and
        // finishes.
        this.pendingLoadConfig = null;
        this.config = null;
        statusListener = null;
        this.pendingCall = null;
        // view is set only after container was created in onCreate, so container is non-null here.
        if (view != null) {
            container.removeAllViews();
            view.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (view != null) {
            view.onPause("activity");
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (view != null) {
            view.onResume("activity");
        }
    }

}
