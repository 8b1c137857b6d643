package app.archive;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.logging.AppLogger;

/**
 * Reads the host app's installed build from the package manager: version code and name from its
 * PackageInfo, the channel from the application's meta-data "CHANNEL" ("" when absent). SdkInfo
 * falls back to this when the host context does not give these values.
 */
public abstract class RegionLoader {

    /** Null when the context is null or the package cannot be read. */
    public static RegionInfo load(Context context) {
        if (context == null) {
            return null;
        }
        try {
            PackageManager pm = context.getPackageManager();
            String pkg = context.getPackageName();
            PackageInfo info = pm.getPackageInfo(pkg, 0);
            ApplicationInfo app = pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA);
            Bundle meta = app.metaData;
            Object channel = meta == null ? null : meta.get("CHANNEL");
            return new RegionInfo(channel == null ? "" : String.valueOf(channel),
                    info.getLongVersionCode(),
                    info.versionName == null ? "" : info.versionName);
        } catch (Exception e) {
            AppLogger.error("RegionLoader", "load package info fail", e);
            return null;
        }
    }
}
