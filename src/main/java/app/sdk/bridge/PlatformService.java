/*
 * Contract for fetching configuration through a JoliCallback and for registering a HostApi result
 * listener. The instance comes from the module registry, keyed by this interface.
 */
package app.sdk.bridge;

import app.hostapi.HostApi;

import com.quavivel.android.sdk.platform.api.core.JoliCallback;

import module.Module;
import module.ModuleRegistry;

public interface PlatformService extends Module {
    static PlatformService get() {
        return (PlatformService) ModuleRegistry.getModule(PlatformService.class);
    }

    void fetchConfig(final JoliCallback callback);
    void registerListener(final HostApi.ResultCallback callback);
}
