/*
 * Builds the mini-app configuration, passing the debug app id when the debug flag is set and the
 * release id otherwise.
 */
package app.config2;

import com.quavivel.android.sdk.platform.api.MiniAppConfig;

import app.network.DebugFlags;

public abstract class MiniAppConfigs {

    public static MiniAppConfig getMiniAppConfig() {
        return MiniAppConfig.create(DebugFlags.isDebug() ? "YOUR_DEBUG_APP_ID" : "YOUR_RELEASE_APP_ID");
    }
}
