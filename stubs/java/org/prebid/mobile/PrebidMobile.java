package org.prebid.mobile;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.prebid.mobile.api.data.InitializationStatus;

/**
 * Stand-in for Prebid Mobile's PrebidMobile (org.prebid:prebid-mobile-sdk, an AAR with its own
 * dependencies, not served here). Keeps the settings the SDK makes; there is no Prebid server, so
 * initializeSdk reports FAILED to its listener on the main thread.
 */
public final class PrebidMobile {

    public enum LogLevel { NONE, DEBUG, WARN, ERROR }

    private static String prebidServerAccountId = "";
    private static String auctionSettingsId = "";
    private static String customStatusEndpoint = "";
    private static boolean shareGeoLocation;
    private static boolean pbsDebug;
    private static int timeoutMillis = 2000;
    private static LogLevel logLevel = LogLevel.NONE;

    private PrebidMobile() {
    }

    public static void setPrebidServerAccountId(String accountId) {
        prebidServerAccountId = accountId;
    }

    public static void setAuctionSettingsId(String id) {
        auctionSettingsId = id;
    }

    public static void setShareGeoLocation(boolean share) {
        shareGeoLocation = share;
    }

    public static void setTimeoutMillis(int millis) {
        timeoutMillis = millis;
    }

    public static void setPbsDebug(boolean debug) {
        pbsDebug = debug;
    }

    public static void setLogLevel(LogLevel level) {
        logLevel = level;
    }

    public static void setCustomStatusEndpoint(String url) {
        customStatusEndpoint = url;
    }

    public static void initializeSdk(Context context, String prebidServerUrl, SdkInitializationListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                InitializationStatus status = InitializationStatus.FAILED;
                status.setDescription("Prebid SDK stand-in: no Prebid server");
                listener.onInitializationComplete(status);
            });
        }
    }
}
