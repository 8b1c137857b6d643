/*
 * Contract for opening a drama detail screen from a DramaDetailConfig, fetched from the module
 * registry.
 */
package app.sdk.bridge;

import android.content.Context;

import com.quavivel.android.sdk.platform.api.DramaDetailConfig;
import com.quavivel.android.sdk.platform.api.IDramaDetailDepend;
import com.quavivel.android.sdk.platform.api.core.JoliResult;

import module.Module;
import module.ModuleRegistry;

public interface DramaDetailLauncher extends Module {
    static DramaDetailLauncher get() {
        return (DramaDetailLauncher) ModuleRegistry.getModule(DramaDetailLauncher.class);
    }

    /**
     * Unlike openDramaDetail, this variant needs a context and a dependency object and returns a
     * JoliResult; openDramaDetail takes only the config and returns nothing.
     */
    JoliResult launchDramaDetail(final Context context, final DramaDetailConfig config, final IDramaDetailDepend depend);
    void openDramaDetail(final DramaDetailConfig config);
}
