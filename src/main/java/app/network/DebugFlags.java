/*
 * Resolves the network environment lazily and once, taking it from the host config service when
 * one exists and otherwise keeping PROD; isDebug reports whether that environment's API env
 * matches STAGING, ignoring case.
 */
package app.network;

import com.quavivel.android.sdk.platform.api.JoliNetEnv;

import core.SdkContext;

public  abstract class DebugFlags {

    private static volatile JoliNetEnv env = JoliNetEnv.PROD;
    private static volatile boolean initialized = false;
    public static JoliNetEnv getEnv() {
        if (!initialized) {
            loadEnv();
        }
        return env;
    }

    private static void loadEnv() {
        if (initialized) {
            return;
        }
        // Set before the lookup, so a missing service leaves PROD in place for good.
        initialized = true;
        if (SdkContext.getInstance().getHostConfigService() != null) {
            env =  SdkContext.getInstance().getHostConfigService().getNetEnv();
        }
    }

    public static boolean isDebug() {
        return getEnv().getApiEnv().equalsIgnoreCase(JoliNetEnv.STAGING.getApiEnv());
    }

}
