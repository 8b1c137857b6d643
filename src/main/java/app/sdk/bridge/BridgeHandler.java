/*
 * Contract for passing a JSON payload from an activity to native handling, with the outcome
 * delivered through a JoliCallback. get() looks the instance up in the module registry by this
 * interface.
 */
package app.sdk.bridge;

import android.app.Activity;

import com.quavivel.android.sdk.platform.api.core.JoliCallback;

import org.json.JSONObject;

import module.Module;
import module.ModuleRegistry;

public interface BridgeHandler extends Module {
    static BridgeHandler get() {
        return (BridgeHandler) ModuleRegistry.getModule(BridgeHandler.class);
    }

    void invokeNative(final Activity activity, final JSONObject payload, final JoliCallback callback);
}
