package sdk.entry;

import android.content.Context;

import com.quavivel.android.sdk.platform.api.QuavivelSDKProvider;
import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.rentavio.bridge.gen.RServiceManager;

import java.util.HashMap;
import java.util.Map;

import analytics2.EventReporter2;
import app.sdk.bridge.PlatformService;

/**
 * The primary class for initializing and interacting with the Quavivel SDK.
 *
 * <h2>Lifecycle and Usage</h2>
 * <p>The class must be initialized before use. Once initialized, you can start SDK services
 * and stop them as needed.</p>
 *
 */
public abstract class QuavivelSdk {

    /**
     * Initializes the Quavivel SDK.
     * <p>This method should be called once; later calls are ignored.
     *
     * @param context Context for initialization, must not be null.
     * @param attr Initialization parameters in joli URI format.
     * @param provider The QuavivelSDKProvider instance to configure the SDK, must not be null.
     * @hide
     */
    public static void init(Context context, String attr, QuavivelSDKProvider provider) {
        // A repeat call only logs a warning and throws nothing.
        JoliIniter.init(context, attr, provider);
    }

    /**
     * Fetches the user's current authentication state.
     * <p>This asynchronous operation delivers the result to the provided {@code callback}.
     * Does nothing if the SDK is not initialized.
     *
     * @param callback The callback to receive the result.
     * @hide
     */
    public static void fetchLoginState(final JoliCallback callback) {
        // Returns without invoking the callback, so a caller gets no result at all before init.
        if (!JoliIniter.isInitialized()) {
            return;
        }

        PlatformService.get().fetchConfig(callback);
    }

    /**
     * Starts the Quavivel SDK's services.
     *
     * @throws IllegalStateException if the SDK is not initialized.
     */
    public static void startSdkServices() {
        // isInitialized is true as soon as init begins, so this passes while background setup may
        // still be running.
        if (!JoliIniter.isInitialized()) {
            throw new IllegalStateException("QuavivelSDK not initialized");
        }

        RServiceManager.getPlayerSupportService().startLocalServer();
    }

    /**
     * Stops the Quavivel SDK's services.
     *
     * @throws IllegalStateException if the SDK is not initialized.
     */
    public static void stopSdkServices() {
        if (!JoliIniter.isInitialized()) {
            throw new IllegalStateException("QuavivelSDK not initialized");
        }

        RServiceManager.getPlayerSupportService().stopLocalServer();
    }

    /**
     * Sets global parameters that will be appended to all event data reported by the SDK.
     *
     * @param commonEventParams A map of common event parameters.
     * @hide
     */
    public static void setGlobalParams(Map commonEventParams) {
        // No init check, so common params can be set before init.
        EventReporter2.setCommonParams(commonEventParams);
    }

    /**
     * Sets the tracking user id of the current user, sent with every event the SDK reports.
     *
     * @param uid Unique ID of the current user.
     * @hide
     */
    public static void setTrackingUserId(String uid) {
        if (!JoliIniter.isInitialized()) {
            throw new IllegalStateException("QuavivelSDK not initialized");
        }
        Map params = new HashMap(EventReporter2.getCommonParams());
        params.put("tracking_user_id", uid);
        EventReporter2.setCommonParams(params);
    }
}
