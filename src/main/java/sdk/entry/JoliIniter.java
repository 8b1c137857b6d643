/*
 * Sets the SDK up once per process. init claims an atomic flag before any work, then installs
 * SdkProviderBridge as the host API, stores the parsed source with its environment in SdkInfo,
 * starts the infrastructure layer, registers modules, hooks the activity lifecycle and queues the
 * remaining setup on the background executor. isInitialized reports that flag to the other entry
 * points. The lifecycle hook flushes reported events when no activity is started, and allows a
 * full flush at most once per five seconds.
 */
package sdk.entry;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.rentavio.InfraDepend;
import com.rentavio.InfraSDK;
import com.rentavio.bridge.gen.RServiceManager;
import com.quavivel.android.sdk.platform.api.QuavivelSDKProvider;
import com.quavivel.android.sdk.platform.common.moduleapi.IJSSDKModule;
import com.quavivel.android.sdk.platform.common.moduleapi.IPreloadModule;

import executor.BackgroundExecutor;

import host.HostApiHolder;

import launch.LaunchContext;
import core.SdkContext;

import analytics2.EventReporter2;

import ads.joli.AdHelper;
import ads.joli.PrebidInitializer;

import app.config.SdkInfo;
import app.config.ServerUrls;
import app.geo.GeoInfo;
import app.logging.AppLogger;
import app.network.DebugFlags;
import app.network.NetworkApi;
import app.sdk.bridge.CallFactory;
import app.settings.SettingsListener;
import app.settings.SettingsManager;
import app.webview.WebViewFactory;

import config.AccountManager;
import config.DigitalManager;

import device.DeviceIds;

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import packages.MetaPackageManager;

import schema.JoliSchema;

import source.JoliSource;

import org.json.JSONObject;

/** @hide */
public abstract class JoliIniter {

    /**
     * Keeps registerLifecycleCallbacks to a single registration on the Application.
     */
    private static final AtomicBoolean lifecycleRegistered = new AtomicBoolean(false);
    /**
     * Claimed at the very start of init, so isInitialized returns true while the rest of init is
     * still running, and even if a later step throws; nothing resets it.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    // Last background timestamp
    private static volatile long lastBackgroundTime = 0;

    /**
     * 获取上次退到后台时间
     */
    static long getLastBackgroundTime() {
        // Starts at 0, so the first move to the background is always far more than five seconds
        // after it and gets a full flush.
        return lastBackgroundTime;
    }

    /**
     * 设置上次退到后台时间
     */
    static void setLastBackgroundTime(long timestamp) {
        lastBackgroundTime = timestamp;
    }

    public static boolean isInitialized() {
        Log.d("JoliIniter", "checking init...");
        if (!initialized.get()) {
            // A call before init logs an error with a stack trace that points at the caller, but
            // it does not throw; the caller decides what to do with false.
            SentryLogcatAdapter.e("JoliIniter", "illegal invoke:" + Log.getStackTraceString(new Error("quavivel sdk not init yet..")));
        }
        return initialized.get();
    }

    public static void init(final Context context, String joliSourceStr, QuavivelSDKProvider sdkProvider) {
        // getAndSet returns the old value, so only the first call does the work; any later call,
        // even one with another provider or source string, only logs a warning.
        if (!initialized.getAndSet(true)) {
            final Context appContext = context.getApplicationContext();
            Log.i("JoliIniter", "joliSourceStr:" + joliSourceStr);
            // The bridge keeps both contexts: getContext hands out the application context, while
            // the caller's context is what the host login service receives.
            HostApiHolder.setHostApi(new SdkProviderBridge(sdkProvider, appContext, context));

            JoliSource joliSource = JoliSource.of(joliSourceStr);
            joliSource = JoliSchema.withEnvironment(joliSource);
            SdkInfo.setJoliSource(joliSource);

            initInfra(appContext);

            // Runs before the background task is queued. That task calls IJSSDKModule.get and
            // IPreloadModule.get and walks CallFactory's active calls, and all three interfaces
            // are registered here.
            ModuleRegistrar.registerModules();

            AppLogger.debug("JoliIniter", "initing.. joliSource: " + joliSource.getId());
            final Context finalContext = context;
            registerLifecycleCallbacks(finalContext);

            PrebidInitializer.initPrebid(appContext);

            // Background initialization task, steps run in order
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    DeviceIds.getOrCreateDeviceId();

                    SdkInfo.getExternalSdkDir();
                    SdkInfo.getSdkFilesDir();
                    SdkInfo.getInternalDir();
                    SdkInfo.getExternalDir();
                    // A package counts as alive while an active call still uses it
                    MetaPackageManager.scheduleClean(new MetaPackageManager.PkgAliveChecker() {
                        @Override
                        public boolean isAlive(String pkgId) {
                            for (Object call : CallFactory.get().getActiveCalls()) {
                                if (pkgId.equals(((LaunchContext) call).getMpId())) return true;
                            }
                            return false;
                        }
                    });

                    // The listener body is empty, so nothing in this task reacts to the settings
                    // that arrive.
                    SettingsManager.getInstance().fetchRemoteSettings(new SettingsListener() {
                        @Override
                        public void onUpdate(JSONObject settings) {
                        }
                    });
                    AccountManager.autoLogin();
                    DigitalManager.getInstance().ensureInitialized();
                    IJSSDKModule.get().loadBundle(SdkContext.getInstance());
                    IJSSDKModule.get().clearBundles();
                    IPreloadModule.get().clearPreload();
                    // Uses the context passed to init rather than appContext, so the queued task
                    // holds a reference to that context until it runs.
                    WebViewFactory.preload(context, 5000L);
                    AdHelper.getAdId();
                    GeoInfo.refresh(context);
                }
            });
        } else {
            AppLogger.warn("JoliIniter", "already initialized..");
        }
    }

    /**
     * Gives the infrastructure SDK its environment, version data, request headers and logging from
     * this SDK's own classes. Its reportEvent is empty, so any events it reports there are
     * dropped. The local player server is started here, at init.
     */
    private static void initInfra(Context context) {
        InfraSDK.init(context, new InfraDepend() {
            @Override
            public String getApiEnv() {
                return DebugFlags.getEnv().getApiEnv();
            }

            @Override
            public int getAppVersionCode() {
                return SdkInfo.getVersionCode();
            }

            @Override
            public String getAppVersionName() {
                return SdkInfo.getAppVersion();
            }

            @Override
            public Map getNetHeaderMap() {
                // The native side posts to the platform API (ServerEvents' app events): its headers,
                // the user's token among them, are those of the API host.
                return NetworkApi.buildHeaders(ServerUrls.getApiHost());
            }

            @Override
            public int getSDKVersionCode() {
                return SdkInfo.getSdkVersionCode().intValue();
            }

            @Override
            public String getSDKVersionName() {
                return SdkInfo.getSdkVersion();
            }

            @Override
            public void logD(String tag, String msg) {
                AppLogger.debug(tag, msg);
            }

            @Override
            public void logE(String tag, String msg) {
                AppLogger.error(tag, msg);
            }

            @Override
            public void logI(String tag, String msg) {
                AppLogger.info(tag, msg);
            }

            @Override
            public void logW(String tag, String msg) {
                AppLogger.warn(tag, msg);
            }

            @Override
            public void reportEvent(String s, HashMap hashMap) {}
        });
        RServiceManager.getPlayerSupportService().startLocalServer();
    }

    private static void registerLifecycleCallbacks(Context finalContext) {
        if (lifecycleRegistered.compareAndSet(false, true)) {
            // The cast to Application and the registration both sit inside the try, so a failure
            // is only logged and init carries on without background flushing.
            try {
                ((Application) finalContext.getApplicationContext())
                        .registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                            // Started activities minus stopped ones. Activities that were already
                            // started before registration are not counted, so stopping one can
                            // push the count below zero, which the <= 0 check still treats as
                            // background.
                            private int startedCount = 0;

                            @Override
                            public void onActivityCreated(Activity activity, Bundle bundle) {}

                            @Override
                            public void onActivityStarted(Activity activity) {
                                startedCount++;
                            }

                            @Override
                            public void onActivityResumed(Activity activity) {}

                            @Override
                            public void onActivityPaused(Activity activity) {}

                            @Override
                            public void onActivityStopped(Activity activity) {
                                startedCount--;
                                if (startedCount <= 0) {
                                    // Decide flush strategy based on last background time
                                    long now = System.currentTimeMillis();
                                    // Example: a full flush at 10,000 ms followed by another move
                                    // to the background at 12,000 ms gives a 2,000 ms gap, so only
                                    // flushAsync runs and the stored time stays 10,000; a move to
                                    // the background at 15,500 ms then gets a full flush.
                                    long timeSinceLastBackground = now - getLastBackgroundTime();
                                    
                                    // At least 5s since the last full flush
                                    if (timeSinceLastBackground >= 5000L) {
                                        // Only a full flush moves the stored time, so the
                                        // five-second window counts from the last full flush, not
                                        // from the last move to the background.
                                        setLastBackgroundTime(now);
                                        AppLogger.debug("JoliIniter", "App moved to background, flushing events");
                                        EventReporter2.flush();
                                    } else {
                                        // Less than 5s since the last full flush
                                        EventReporter2.flushAsync();
                                    }
                                } else {
                                    // Other activities are still started
                                    EventReporter2.flushAsync();
                                }
                            }

                            @Override
                            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

                            @Override
                            public void onActivityDestroyed(Activity activity) {}
                        });
            } catch (Throwable e) {
                AppLogger.warn("JoliIniter", "registerActivityLifecycleCallbacks fail: " + e);
            }
        }
    }
}
