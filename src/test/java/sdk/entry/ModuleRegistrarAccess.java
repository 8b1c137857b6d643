package sdk.entry;

import android.app.Application;

import com.quavivel.android.sdk.platform.api.QuavivelSDKProvider;

import host.HostApiHolder;

/** Lets tests outside sdk.entry give the SDK its host and register its modules. */
public final class ModuleRegistrarAccess {
    private ModuleRegistrarAccess() {
    }

    public static void register(Application app) {
        HostApiHolder.setHostApi(new SdkProviderBridge(new QuavivelSDKProvider() {
        }, app, app));
        ModuleRegistrar.registerModules();
    }
}
