package debug;

import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;

import org.json.JSONObject;

import java.io.File;

import app.archive.FileUtil;
import app.config.SdkInfo;
import app.network.DebugFlags;

/**
 * Developer debugging of one mini-app on a staging SDK (DebugFlags.isDebug()). The app under
 * development is described by a meta file a developer puts on the device,
 * {external SDK dir}/debug/meta.json, in the platform's package-info form ("gameId", "packageInfo",
 * ...). While it is there, that app's meta is read from the file instead of the cache or the
 * server, and its package is fetched anew on every launch. Production SDKs ignore the file.
 */
public abstract class DebugMeta {

    /** Debug tools (the launch label, vConsole) are shown on a staging SDK. */
    public static boolean isDebugEnabled() {
        return DebugFlags.isDebug();
    }

    public static boolean isVConsoleEnabled() {
        return isDebugEnabled();
    }

    /** Whether this mini-app is the one under development. */
    public static boolean isDebugMode(String mpId) {
        JSONObject meta = readMeta();
        return meta != null && mpId != null && mpId.equals(meta.optString("gameId"));
    }

    /** Whether this package belongs to the app under development, so no copy of it is kept. */
    public static boolean isDebugPackage(String pkgName) {
        return isDebugMode(pkgName);
    }

    /** The debug meta JSON on success; a failure when there is none or it does not parse. */
    public static void requestMeta(JoliCallback callback) {
        JSONObject meta = readMeta();
        callback.onResult(meta != null ? JoliResult.success(meta)
                : JoliResult.fail("NO_DEBUG_META", "no readable " + metaFile(), null));
    }

    private static File metaFile() {
        return new File(SdkInfo.getExternalSdkDir(), "debug/meta.json");
    }

    private static JSONObject readMeta() {
        if (!isDebugEnabled()) {
            return null;
        }
        try {
            File file = metaFile();
            return file.isFile() ? new JSONObject(FileUtil.readString(file)) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
