/*
 * Defines the web container module: opening pages and apps by url, creating web containers, call
 * objects and views, and closing web views for an author id. The nested types carry a launch
 * between its parts. QuavivelLaunchParams bundles the launch context, the schema, an auto-launch
 * flag, request handlers and an ActionFactory that starts a launch against a LaunchListener.
 * LaunchListener receives progress, failures, the loaded meta and success. WebContainerHost is
 * what BridgeHandler sends events to, and LaunchContext groups the schema, meta and package source
 * of one launch.
 */
package com.quavivel.android.sdk.platform.common.moduleapi;

import android.app.Activity;
import android.content.Context;

import com.quavivel.android.sdk.platform.api.IJoliWebContainerDepend;
import com.quavivel.android.sdk.platform.api.IQuavivelCall;
import com.quavivel.android.sdk.platform.api.JoliWebContainer;
import com.quavivel.android.sdk.platform.api.QuavivelConfig;
import com.quavivel.android.sdk.platform.api.QuavivelStatusListener;
import com.quavivel.android.sdk.platform.api.QuavivelView;
import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliCancelAble;
import com.quavivel.android.sdk.platform.api.core.JoliResult;

import org.json.JSONObject;

import handler.BoolRequestHandler;
import handler.JsonRequestHandler;
import module.Module;
import module.ModuleRegistry;
import app.progress.ProgressCoordinator;

public interface IWebContainerModule extends Module {

    static IWebContainerModule get() {
        return ModuleRegistry.getModule(IWebContainerModule.class);
    }

    void openPage(String url);
    JoliWebContainer createWebContainer(Context ctx, IJoliWebContainerDepend webContainerDepend);
    IQuavivelCall createQuavivelCall(Context context, QuavivelLaunchParams params, QuavivelConfig config, QuavivelStatusListener listener);
    void closeWebView(String authorId);
    QuavivelView createQuavivelView(Context ctx, ConfigChecker callback);
    void launchApp(Context context, String url);

    public interface CompleteListener {
        void onComplete();
    }

    public interface WindowController {
        void openPageWithCallback(String url, CompleteListener listener);

        void finish();

        String getCurrentOrientation();

        /**
         * Passes a null listener, so openPageWithCallback implementations must accept null.
         */
        default void openPage(String url) {
            openPageWithCallback(url, null);
        }

        /**
         * Implementations that don't override this report that they are not full screen.
         */
        default boolean isFullScreen() {
            return false;
        }
    }

    /**
     * Holds everything one launch call needs; every field is final and is exposed only through
     * getters.
     */
    public static class QuavivelLaunchParams {
        private final launch.LaunchContext context;
        private final ISchemaModule.SchemaInfo schemaInfo;
        private final boolean autoLaunch;
        private final ActionFactory factory;
        private final JsonRequestHandler listener;
        private final BoolRequestHandler callback;

        public QuavivelLaunchParams(launch.LaunchContext context, ISchemaModule.SchemaInfo schemaInfo,
                                   boolean autoLaunch, ActionFactory factory,
                                   JsonRequestHandler listener, BoolRequestHandler callback) {
            this.context = context;
            this.schemaInfo = schemaInfo;
            this.autoLaunch = autoLaunch;
            this.factory = factory;
            this.listener = listener;
            this.callback = callback;
        }

        public BoolRequestHandler getCallback() {
            return callback;
        }

        public launch.LaunchContext getContext() {
            return context;
        }

        public ActionFactory getFactory() {
            return factory;
        }

        public ISchemaModule.SchemaInfo getSchemaInfo() {
            return schemaInfo;
        }

        public JsonRequestHandler getListener() {
            return listener;
        }

        public boolean getAutoLaunch() {
            return autoLaunch;
        }

        /**
         * Starts a launch that reports to the given listener and returns a handle for cancelling
         * it.
         */
        public interface ActionFactory {
            JoliCancelAble create(LaunchListener listener);
        }
    }

    public interface ConfigChecker {
        JoliResult checkConfig(QuavivelConfig config);
    }

    /**
     * onProgress carries both a value and a maximum, so the listener works out the fraction
     * itself. onSchemaResolved is the only callback with an empty default.
     */
    public interface LaunchListener {
        void onProgress(int value, int maxValue);

        void onLaunchFailed(JoliResult result);

        void onSuccess(ProgressCoordinator pc);

        void onRequestFailed(JoliResult result);

        void onMetaLoaded(IMetaModule.MetaInfo metaInfo);

        default void onSchemaResolved(ISchemaModule.SchemaInfo schemaInfo) {

        }
    }

    /**
     * BridgeHandler.postEvent delivers its events through sendEvent.
     */
    public interface WebContainerHost {
        int getWebViewId();
        void sendEvent(String event, JSONObject data);
        void registerCallback(JoliCallback callback);
        JoliResult invokeHost(JSONObject params);
        Activity getCurrentActivity();
        String getCurrentOrientation();
    }

    /**
     * Inside this interface the simple name LaunchContext means this nested class, so the shared
     * launch context type has to be written as launch.LaunchContext here.
     */
    public static class LaunchContext {
        private final launch.LaunchContext launchContext;
        private final ISchemaModule.SchemaInfo schemaInfo;
        private final IMetaModule.MetaInfo metaInfo;
        private final IPackageModule.PackageSource packageSource;

        public LaunchContext(launch.LaunchContext launchContext,
                             ISchemaModule.SchemaInfo schemaInfo, IMetaModule.MetaInfo metaInfo,
                             IPackageModule.PackageSource packageSource) {
            this.launchContext = launchContext;
            this.schemaInfo = schemaInfo;
            this.metaInfo = metaInfo;
            this.packageSource = packageSource;
        }

        public IMetaModule.MetaInfo getMetaInfo() {
            return metaInfo;
        }

        public IPackageModule.PackageSource getPackageSource() {
            return packageSource;
        }
    }
}
