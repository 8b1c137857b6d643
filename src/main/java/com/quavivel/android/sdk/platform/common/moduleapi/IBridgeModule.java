/*
 * Defines the bridge module that handles a named method call with a string of params, and get()
 * fetches the registered instance from ModuleRegistry. A call is either asynchronous, with the
 * result delivered to a JsonCallback, or synchronous, with the result returned as a JSONObject.
 * Each call is made against a BridgeHandler, which ties it to a launch context and a web container
 * host and lets the module send events back to that host.
 */
package com.quavivel.android.sdk.platform.common.moduleapi;

import org.json.JSONObject;

import module.Module;
import module.ModuleRegistry;

public interface IBridgeModule extends Module {

    static IBridgeModule get() {
        return ModuleRegistry.getModule(IBridgeModule.class);
    }

    boolean invokeAsync(BridgeHandler handler, String method, String params, final JsonCallback callback);

    JSONObject invokeSync(BridgeHandler handler, String method, String params);

    /**
     * Subclasses supply the schema and resolve bundles by app name; the context goes to
     * SdkContext, and the host is kept for postEvent and getHost.
     */
    public static abstract class BridgeHandler extends core.SdkContext {

        private final IWebContainerModule.WebContainerHost host;

        public BridgeHandler(launch.LaunchContext context, IWebContainerModule.WebContainerHost host) {
            super(context);
            this.host = host;
        }

        public abstract ISchemaModule.SchemaInfo getSchemaInfo();

        public abstract IJSSDKModule.BaseBundleInfo resolveBundle(String appName);

        public void postEvent(final String event, final JSONObject data) { // WebContainerHost 透传
            // Delivery is posted to the main thread 1 ms later, so this returns before the event is
            // sent; the host is read when the task runs.
            executor.BackgroundExecutor.postDelayed(1L, new Runnable() {
                @Override
                public void run() {
                    getHost().sendEvent(event, data);
                }
            });
        }

        public IWebContainerModule.WebContainerHost getHost() {
            return this.host;
        }
    }

    public interface JsonCallback {
        void onResult(JSONObject result);
    }
}
