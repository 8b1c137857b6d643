/*
 * Configures and starts the Prebid Mobile SDK at most once at a time: targeting through
 * PrebidTargetingConfigurer first, then account, timeout, debug and status-endpoint settings, then
 * initializeSdk with a server host read from manifest metadata. An AtomicBoolean lets only the
 * first call proceed. It is cleared when setup throws or when the asynchronous status callback
 * reports failure, so a later initPrebid call can try again. Local-test mode doubles the timeout
 * and turns on debug logging.
 */
package ads.joli;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.config.SdkInfo;
import app.logging.AppLogger;

import java.util.concurrent.atomic.AtomicBoolean;

import org.prebid.mobile.PrebidMobile;
import org.prebid.mobile.api.data.InitializationStatus;

public abstract class PrebidInitializer {
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    public static void initPrebid(Context context) {
        // compareAndSet flips the flag atomically, so among concurrent callers only one proceeds;
        // the others return at once, even while initialization is still pending.
        if (!initialized.compareAndSet(false, true)) {
            return;
        }

        try {
            // Configure global targeting parameters before Prebid SDK init
            PrebidTargetingConfigurer.configureTargeting(context);

            // Configure SDK settings
            PrebidMobile.setPrebidServerAccountId("YOUR_PREBID_ACCOUNT_ID");
            PrebidMobile.setShareGeoLocation(true);
            // 3000 ms in local-test mode, 1500 ms otherwise.
            PrebidMobile.setTimeoutMillis(SdkInfo.isLocalTest() ? 3000 : 1500);

            // Enable debug mode for testing
            if (SdkInfo.isLocalTest()) {
                PrebidMobile.setPbsDebug(true);
                PrebidMobile.setLogLevel(PrebidMobile.LogLevel.DEBUG);
            }

            PrebidMobile.setCustomStatusEndpoint("https://prebid.gamesdk.example/status");

            PrebidMobile.setAuctionSettingsId("YOUR_PREBID_ACCOUNT_ID");

            // Initialize Prebid SDK with server host from manifest metadata
            String host = readPrebidServerHost(context);

            // Initialization is asynchronous; its result arrives later in onInitStatus, which may
            // clear the flag.
            PrebidMobile.initializeSdk(
                    context,
                    host,
                    status -> onInitStatus(status));

            AppLogger.info("PrebidInitializer", "Prebid initialization triggered (async mode)");
        } catch (Throwable t) {
            AppLogger.error("PrebidInitializer", "Prebid init failed: " + t.getMessage(), t);
            // Clearing the flag lets a later call retry after a synchronous failure.
            initialized.set(false);
        }
    }

    private static void onInitStatus(InitializationStatus status) {
        // getDescription may be null, so a placeholder text is logged instead.
        String description = status.getDescription() != null ? status.getDescription() : "No details available";

        if (status == InitializationStatus.SUCCEEDED) {
            AppLogger.info("PrebidInitializer", "✓ Prebid SDK initialization SUCCEEDED - SDK ready for ad operations");
        } else if (status == InitializationStatus.SERVER_STATUS_WARNING) {
            AppLogger.warn("PrebidInitializer", "⚠ Prebid SDK initialized with WARNING [SERVER_STATUS_WARNING]: " + description);
        } else {
            // Any status other than success or warning clears the flag so initPrebid can run
            // again.
            AppLogger.error("PrebidInitializer", "✗ Prebid SDK initialization FAILED: " + description);
            initialized.set(false);
        }
    }

    /**
     * Reads the org.prebid.mobile.prebidServerHost meta-data entry and trims it; an absent, blank
     * or unreadable entry returns an empty string, which is passed to initializeSdk as is.
     */
    private static String readPrebidServerHost(Context context) {
        try {
            ApplicationInfo ai =
                    context.getPackageManager().getApplicationInfo(
                            context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = ai.metaData;
            if (meta != null) {
                String host = meta.getString("org.prebid.mobile.prebidServerHost");
                if (host != null && !host.trim().isEmpty()) {
                    return host.trim();
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return "";
    }
}
