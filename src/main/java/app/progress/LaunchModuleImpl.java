/*
 * Turns a Quavivel URL into a launch session and drives its launch chain: meta load, then cloud
 * data init, then package load. Each step is handled by a separate callback class that reaches
 * back into this class through the static ...For methods. createView and startCallWithListener
 * both build sessions through createSession, which parses the schema, registers a weakly held
 * LaunchContext and returns launch parameters whose action factory later calls runLaunch.
 * runLaunch connects a ProgressCoordinator to the container's listener and starts loadMeta,
 * sharing a one-slot cancel array that the package step fills.
 */
package app.progress;

import launch.LaunchContext;

import analytics.MiniAppStats;

import app.archive.IdUtil;
import app.config.AnalyticsEvent;
import app.logging.AppLogger;
import app.sdk.bridge.CallFactory;
import app.sdk.bridge.LoginManager;

import config.AccountManager;

import schema.JoliSchema;

import debug.DebugMeta;

import handler.BoolRequestHandler;
import handler.JsonRequestHandler;

import android.content.Context;
import android.os.SystemClock;

import com.quavivel.android.sdk.platform.api.IQuavivelCall;
import com.quavivel.android.sdk.platform.api.JoliPreloadStatusListener;
import com.quavivel.android.sdk.platform.api.QuavivelConfig;
import com.quavivel.android.sdk.platform.api.QuavivelStatusListener;
import com.quavivel.android.sdk.platform.api.QuavivelView;
import com.quavivel.android.sdk.platform.api.PreloadStatus;
import com.quavivel.android.sdk.platform.api.Status;
import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliCancelAble;
import com.quavivel.android.sdk.platform.api.core.JoliResult;
import com.quavivel.android.sdk.platform.biz.launch.LaunchProgress;
import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule;
import com.quavivel.android.sdk.platform.common.moduleapi.IJSSDKModule;
import com.quavivel.android.sdk.platform.common.moduleapi.IMetaModule;
import com.quavivel.android.sdk.platform.common.moduleapi.IPackageModule;
import com.quavivel.android.sdk.platform.common.moduleapi.IPkgStreamLoader;
import com.quavivel.android.sdk.platform.common.moduleapi.IPreloadModule;
import com.quavivel.android.sdk.platform.common.moduleapi.ISchemaModule;
import com.quavivel.android.sdk.platform.common.moduleapi.IWebContainerModule;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

/**
 * Creates launch sessions from a Quavivel URL and runs the launch chain (meta, then cloud data,
 * then package), reporting each step to a ProgressCoordinator.
 */
public class LaunchModuleImpl implements CallFactory {
    /**
     * Each created session, held weakly so this list does not keep a LaunchContext alive;
     * getActiveCalls skips cleared references.
     */
    private final Vector<WeakReference<LaunchContext>> sessions = new Vector<>();
    /**
     * When true, startCallWithListener reports an error and returns a no-op call instead of
     * opening anything.
     */
    private volatile boolean delayOpening = false;

    // Entry points used by the launch callbacks of this package.
    static JoliCancelAble loadPackageFor(LaunchModuleImpl owner, LaunchContext launchContext,
            IMetaModule.MetaInfo meta, IPkgStreamLoader.PkgLoadListener listener) {
        // Called by CloudInitCallback; the returned handle is what cancelling the launch reaches.
        return owner.loadPackage(launchContext, meta, listener);
    }

    /**
     * Called by MetaLoadCallback; early exits in initCloudData answer the callback synchronously
     * with a failure, otherwise it gets the forwarded login result.
     */
    static void initCloudDataFor(LaunchModuleImpl owner, LaunchContext launchContext,
            ISchemaModule.SchemaInfo schemaInfo, IMetaModule.MetaInfo meta, LoginManager.LoginCallback callback) {
        owner.initCloudData(launchContext, schemaInfo, meta, callback);
    }

    /**
     * Builds a new bridge handler for a single bridge call, bound to this session, the calling web
     * host and the parsed schema; bundle lookups go to the JS SDK module with this handler passed
     * along.
     */
    private IBridgeModule.BridgeHandler newCallContext(
            LaunchContext sessionContext,
            ISchemaModule.SchemaInfo schemaInfo,
            IWebContainerModule.WebContainerHost webContainerHost) {
        return new IBridgeModule.BridgeHandler(sessionContext, webContainerHost) {
            @Override
            public IJSSDKModule.BaseBundleInfo resolveBundle(String bundleId) {
                return IJSSDKModule.get().getBundleInfo(this, bundleId);
            }

            @Override
            public ISchemaModule.SchemaInfo getSchemaInfo() {
                return schemaInfo;
            }
        };
    }

    /**
     * Resolves the meta and reports it wrapped in a MetaResult whose flag is true only for a
     * locally validated meta. Sources are tried in order: the debug meta request when the mp id is
     * in debug mode, then local validation, then a network fetch.
     */
    private void loadMeta(
            final LaunchContext launchContext,
            final ISchemaModule.SchemaInfo schemaInfo,
            final JoliCallback callback) {
        // Debug mode skips local meta entirely and returns at once; the callback fires later from
        // the debug request.
        if (DebugMeta.isDebugMode(schemaInfo.getMpId())) {
            DebugMeta.requestMeta(new JoliCallback() {
                @Override
                public void onResult(JoliResult result) {
                    if (result.isSuccess()) {
                        JSONObject json = (JSONObject) result.getData();
                        IMetaModule.MetaInfo meta = IMetaModule.MetaInfo.parseFromPackageInfo(json);
                        callback.onResult(JoliResult.success(new IMetaModule.MetaResult(false, meta)));
                    } else {
                        // Debug failures get the fixed code FAIL_REQUEST_META; the debug request's
                        // message is appended to the text.
                        callback.onResult(JoliResult.fail(
                                "FAIL_REQUEST_META",
                                "fail request debug meta" + result.getMessage(),
                                null));
                    }
                }
            });
            AppLogger.info("LaunchModuleImpl","req meta with debug mode...");
            return;
        }
        IMetaModule metaModule = IMetaModule.get();

        JoliResult result = metaModule.validateMeta(launchContext.getMpId());
        if (result.isSuccess()) {
            IMetaModule.MetaInfo metaInfo = (IMetaModule.MetaInfo) result.getData();
            AppLogger.info("LaunchModuleImpl","load local meta success " + metaInfo.getId() + "," + metaInfo.getVersion());
            // The callback runs synchronously, before preload starts, so the launch continues on
            // the local meta; the preload listener only logs success and has no effect on this
            // launch.
            callback.onResult(JoliResult.success(new IMetaModule.MetaResult(true,metaInfo)));
            IPreloadModule.get().startPreload(metaInfo, schemaInfo.getJoliSource(), new JoliPreloadStatusListener() {
                @Override
                public void onPreloadStatusChanged(PreloadStatus status, String desc) {
                    if (status == PreloadStatus.SUCCESS) {
                        AppLogger.info("LaunchModuleImpl","async update mp " + schemaInfo.getMpId() + " success");
                    }
                }
            });
        } else {
            AppLogger.warn("LaunchModuleImpl","local meta not exist " + result.getMessage() + ",requesting meta.. "+schemaInfo.getMpId());
            metaModule.fetchMeta(launchContext, schemaInfo, new JoliCallback() {
                @Override
                public void onResult(JoliResult jsonObjectResult) {
                    if (jsonObjectResult.isSuccess()) {
                        // Fetched meta is passed on with the flag false; failures keep the meta
                        // module's own code and message.
                        callback.onResult(JoliResult.success(new IMetaModule.MetaResult(false,(IMetaModule.MetaInfo) jsonObjectResult.getData())));
                    } else {
                        callback.onResult(JoliResult.fail(
                                jsonObjectResult.getCode(),
                                jsonObjectResult.getMessage(),
                                null));
                    }
                }
            });
        }
    }

    /**
     * Picks one of three loaders: loadLocalPackage when checkLocalPackage passes, else
     * loadRemotePackage when verifyPackage passes, else preloadPackage. All report to the same
     * listener and return the cancel handle.
     */
    private JoliCancelAble loadPackage(
            final LaunchContext resolvedLaunchContext,
            IMetaModule.MetaInfo meta,
            IPkgStreamLoader.PkgLoadListener listener) {
        if (IPackageModule.get().checkLocalPackage(resolvedLaunchContext, meta)) {
            AppLogger.info("LaunchModuleImpl","loading local pkg... " + meta.getId());
            return IPackageModule.get().loadLocalPackage(resolvedLaunchContext, meta, listener);
        } else {
            if (IPackageModule.get().verifyPackage(resolvedLaunchContext,meta)) {
                AppLogger.info("LaunchModuleImpl","loading inside pkg... " + meta.getId());
                return IPackageModule.get().loadRemotePackage(resolvedLaunchContext, meta, listener);
            } else {
                AppLogger.info("LaunchModuleImpl","loading remote pkg... " + meta.getId());
                return IPackageModule.get().preloadPackage(resolvedLaunchContext, meta, listener);
            }
        }
    }

    /**
     * Cloud data is only set up for non-mini-app schemas with a logged-in account and a
     * whitelisted meta. Each early exit reports a fixed failure code synchronously;
     * CloudInitCallback goes on to the package step for any result, so these failures only reach
     * analytics.
     */
    private void initCloudData(
            final LaunchContext launchContext,
            final ISchemaModule.SchemaInfo schemaInfo,
            IMetaModule.MetaInfo meta,
            LoginManager.LoginCallback callback) {
        if (schemaInfo.isMiniApp()) {
            callback.onResult(JoliResult.fail("FAIL_NOT_GAME", "not game", null));
            return;
        }

        if (!AccountManager.isLoggedIn()) {
            callback.onResult(JoliResult.fail("FAIL_NOT_LOGIN", "not login", null));
            return;
        }

        if (!meta.getInWhitelist()) {
            callback.onResult(JoliResult.fail("FAIL_NOT_IN_WHITELIST", "not in white list", null));
            return;
        }

        // Login is keyed by the meta id and its result is forwarded unchanged.
        LoginManager.LoginRequest request = new LoginManager.LoginRequest(meta.getId());
        LoginManager.get().login(launchContext, request, new LoginManager.LoginCallback() {
            @Override
            public void onResult(JoliResult result) {
                callback.onResult(result);
            }
        });
    }

    /**
     * Returns a success carrying QuavivelLaunchParams, or a -1 failure when the URL does not parse
     * as a schema. Nothing launches here; the action factory defers runLaunch until the web
     * container asks for it.
     */
    private JoliResult createSession(QuavivelConfig config) {
        JoliResult jr = ISchemaModule.get().parseSchema(config.getQuavivelURL());
        if (!jr.isSuccess()) {
            return JoliResult.fail("-1", "quavivel url illegal", null);
        }
        final ISchemaModule.SchemaInfo schemaInfo = (ISchemaModule.SchemaInfo) jr.getData();
        final LaunchContext launchContext = new LaunchContext(AnalyticsEvent.create(schemaInfo.getMpId()), schemaInfo);
        launchContext.event.setKind(schemaInfo.getType());
        // Registered so getActiveCalls can list it; its event also becomes the current analytics
        // event.
        sessions.add(new WeakReference<>(launchContext));
        AnalyticsEvent.setCurrent(launchContext.event);
        // The back control is shown for every schema that is not a mini app.
        final boolean showBack = !schemaInfo.isMiniApp();

        final IWebContainerModule.QuavivelLaunchParams quavivelLaunchParams = new IWebContainerModule.QuavivelLaunchParams(launchContext, schemaInfo, showBack,
                new IWebContainerModule.QuavivelLaunchParams.ActionFactory() {
                    @Override
                    public JoliCancelAble create(IWebContainerModule.LaunchListener launchListener) {
                        return runLaunch(launchContext, schemaInfo, launchListener);
                    }
                },
                new JsonRequestHandler() {
                    @Override
                    public JSONObject handle(String event, String data, IWebContainerModule.WebContainerHost webHost) {
                        // Sync and async bridge calls each get a fresh handler from
                        // newCallContext, bound to the web host that made the call.
                        return IBridgeModule.get().invokeSync(newCallContext(launchContext, schemaInfo, webHost), event, data);
                    }
                },
                new BoolRequestHandler() {
                    @Override
                    public boolean handle(String event, String data, IWebContainerModule.WebContainerHost webHost, IBridgeModule.JsonCallback callback) {
                        return IBridgeModule.get().invokeAsync(newCallContext(launchContext, schemaInfo, webHost), event, data, callback);
                    }
                });
        return JoliResult.success(quavivelLaunchParams);
    }

    /**
     * Starts one launch attempt and returns a cancel handle. This method submits LAUNCH_START,
     * CHECK_AND_INIT_INSIDE_APP and META_LOAD_START; the callback classes submit every later
     * stage.
     */
    private JoliCancelAble runLaunch(final LaunchContext launchContext, final ISchemaModule.SchemaInfo schemaInfo, final IWebContainerModule.LaunchListener finalListener) {
        launchContext.event.putExtra("scene",schemaInfo.getScene());
        launchContext.event.putExtra("sub_scene",schemaInfo.getSubScene());
        // retry_times is set to 0 only when absent, so a count already on the event is kept across
        // attempts.
        if (!launchContext.event.getExtras().containsKey("retry_times")) {
            launchContext.event.putExtra("retry_times",0);
        }
        MiniAppStats.reportLaunch(launchContext);
        // One-slot holder shared with the callbacks; CloudInitCallback puts the package load
        // handle in slot 0. Cancelling earlier finds null and does nothing, so meta and cloud
        // steps in flight keep running.
        final JoliCancelAble[] current = {null};
        final JoliCancelAble cancelable = new JoliCancelAble() {
            @Override
            public void cancel() {
                JoliCancelAble able = current[0];
                if (able != null) {
                    able.cancel();
                }
            }
        };
        // Progress values are copied into the analytics event before being forwarded; any result
        // from the coordinator goes to onRequestFailed.
        final ProgressCoordinator progressCoordinator = new ProgressCoordinator(launchContext, new ProgressCoordinator.ProgressListener() {
            @Override
            public void onProgress(int global, int playing) {
                launchContext.event.putExtra("load_progress",global);
                launchContext.event.putExtra("showing_progress",playing);
                finalListener.onProgress(global, playing);
            }
            @Override
            public void onResult(JoliResult joliResult) {
                finalListener.onRequestFailed(joliResult);
            }
        });
        // The listener gets the coordinator before the first stage is submitted.
        finalListener.onSuccess(progressCoordinator);
        progressCoordinator.submitBaseProgress(LaunchProgress.LAUNCH_START);
        finalListener.onSchemaResolved(schemaInfo);
        AppLogger.info("LaunchModuleImpl","schema Ready:" + schemaInfo.getParsedSource());
        progressCoordinator.submitBaseProgress(LaunchProgress.CHECK_AND_INIT_INSIDE_APP);
        progressCoordinator.submitBaseProgress(LaunchProgress.META_LOAD_START);
        MiniAppStats.reportMetaLoadStart(launchContext.event);
        final long start_metaload = SystemClock.elapsedRealtime();
        // In the local-meta path loadMeta calls back synchronously, so the chain can reach package
        // loading before this method returns.
        loadMeta(launchContext, schemaInfo, new MetaLoadCallback(this,start_metaload, launchContext, finalListener, progressCoordinator, schemaInfo, current));
        return cancelable;
    }

    @Override
    public List getActiveCalls() {
        List ls = new ArrayList();
        for (WeakReference<LaunchContext> sessionRef : sessions) {
            if (sessionRef != null) {
                LaunchContext ctx = sessionRef.get();
                if (ctx != null) ls.add(ctx);
            }
        }
        return ls;
    }

    @Override
    public QuavivelView createView(Context context) {
        AppLogger.info("LaunchModuleImpl","quavivel call createView");
        return IWebContainerModule.get().createQuavivelView(context, new IWebContainerModule.ConfigChecker() {
            @Override
            public JoliResult checkConfig(QuavivelConfig quavivelConfig) {
                return createSession(quavivelConfig);
            }
        });
    }

    /**
     * Returned when no real call starts; cancel does nothing and each getClientSessionId call
     * generates a new id.
     */
    private static class EmptyQuavivelCall implements IQuavivelCall {

        @Override
        public void cancel() {

        }

        @Override
        public String getClientSessionId() {
            return IdUtil.timestampRandomId();
        }
    }

    /**
     * Steps run in order: the delayOpening check, a schema parse that sends non-schema URLs to the
     * H5 container or logs schema access, then createSession, which parses the URL again and
     * builds the call. Each early exit returns an EmptyQuavivelCall.
     */
    @Override
    public IQuavivelCall startCallWithListener(Context context, QuavivelConfig config, QuavivelStatusListener listener) {
        if (delayOpening) {
            if (listener != null) {
                listener.onStatusChanged(Status.ERROR,"delay opening...");
            }
            return new EmptyQuavivelCall();
        }
        // Stamped with wall-clock time on every open that gets past the delayOpening check.
        JoliSchema.sequence = System.currentTimeMillis();
        String quavivelUrl = config.getQuavivelURL();
        IQuavivelCall ret;
        {
            JoliResult jr = ISchemaModule.get().parseSchema(quavivelUrl);
            // A URL that is not a Quavivel schema is not treated as an error: it opens in the H5
            // web container and the listener only sees FINISHED.
            if (!jr.isSuccess()) {
                AppLogger.info("LaunchModuleImpl","open with h5 web container:" + quavivelUrl);
                IWebContainerModule.get().launchApp(context, quavivelUrl);
                if (listener != null) {
                    listener.onStatusChanged(Status.FINISHED);
                }
                return new EmptyQuavivelCall();
            } else {
                ISchemaModule.SchemaInfo schemaInfo = (ISchemaModule.SchemaInfo) jr.getData();
                // The third argument is true for any schema that is not a mini app.
                MiniAppStats.reportSchemaAccess(schemaInfo.getMpId(), schemaInfo.getScene(),!schemaInfo.isMiniApp(), quavivelUrl);
            }
        }
        AppLogger.info("LaunchModuleImpl","open:" + config);
        // From here on, status updates go through the logging wrapper; the early exits above call
        // the raw listener.
        LoggingStatusListener wrap = new LoggingStatusListener("LaunchModuleImpl",listener);
        {
            JoliResult jr = createSession(config);
            if (!jr.isSuccess()) {
                // Both ERROR and FINISHED are sent so the caller sees the failure and the end of
                // the call.
                wrap.onStatusChanged(Status.ERROR, jr.getMessage());
                wrap.onStatusChanged(Status.FINISHED, null);
                return new EmptyQuavivelCall();
            } else {
                ret = IWebContainerModule.get().createQuavivelCall(
                        context,
                        (IWebContainerModule.QuavivelLaunchParams) jr.getData(),
                        config,
                        wrap
                );
            }
        }
        return ret;
    }

}
