/*
 * Parses a launch URL into schema info for the platform. parseSchema takes the ID from the
 * subdomain of the two recognised hosts, else from the mpId and then the gameId query parameters.
 * It requires a joliSource parameter with at least two dot-separated segments, and each failure
 * returns a fail result carrying default-valued info. buildSchemaInfo then decodes the token's
 * second segment as URL-safe Base64 JSON to read orientation, transparency, capsule-button and
 * type flags, falling back to defaults on any error.
 */
package schema;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.quavivel.android.sdk.platform.api.core.JoliResult;
import com.quavivel.android.sdk.platform.common.moduleapi.ISchemaModule;

import org.json.JSONObject;

import app.logging.AppLogger;

public class SchemaModuleImpl implements ISchemaModule {
    /**
     * Starts from defaults (vertical, not transparent, capsule shown, type game) and overwrites
     * them only when the payload segment decodes and parses. Any exception leaves the defaults, so
     * the failure paths, which pass an empty source that splits into one segment, just log and
     * return defaults.
     */
    private static ISchemaModule.SchemaInfo buildSchemaInfo(String url, String mpId, String joliSource, Uri uri) {
        String[] split = joliSource.split("\\.");
        String orientation = "vertical";
        boolean transparent = false;
        boolean displayCapsuleButton = true;
        String mpType = "game";

        try {
            // 第二段为 payload；段数不足时使用默认值
            String payload = split[1];
            String decoded = new String(Base64.decode(payload, Base64.URL_SAFE | Base64.NO_WRAP));
            AppLogger.info("SchemaModuleImpl", "payload:" + decoded);
            JSONObject object = new JSONObject(decoded);
            String temp = object.optString("__orientation");
            if (!TextUtils.isEmpty(temp)) {
                orientation = temp;
            }
            // Tokens built by JoliSchema set __displayCapsuleButton false and __mpType miniApp, so
            // those parse as miniApp with the capsule hidden.
            transparent = object.optBoolean("__transparent", false);
            displayCapsuleButton = object.optBoolean("__displayCapsuleButton", true);
            mpType = object.optString("__mpType","game");
        } catch (Exception e) {
            AppLogger.error("SchemaModuleImpl", "parse payload fail", e);
        }

        return new ISchemaModule.SchemaInfo(url, mpId, joliSource, orientation, transparent,mpType, false, displayCapsuleButton);
    }


    @Override
    public JoliResult parseSchema(String url) {

        Uri uri = Uri.parse(url);
        String mpId;
        String host = uri.getHost();
        if (host == null) {
            return JoliResult.fail("-1", "parse url fail" + url, buildSchemaInfo(url, "", "", uri));
        }
        // Only these two suffixes give an ID from the host: "abc.content.quavivel.com" yields
        // "abc".
        if (uri.getHost().endsWith(".content.quavivel.com") || uri.getHost().endsWith(".app.quavivel.com")) {
            int indexOf = host.indexOf(".");
            //MpID就是子域名部分，子域名为空或含有"."时不是合法的ID
            String temp = host.substring(0, indexOf);
            mpId = temp.isEmpty() || temp.contains(".") ? null : temp;
        } else {
            mpId = null;
        }
        // Fallback order is subdomain, then mpId, then gameId; for any other host, a gameId of 42
        // with no mpId gives the ID 42.
        if (TextUtils.isEmpty(mpId)) {
            mpId = uri.getQueryParameter("mpId");
        }
        if (TextUtils.isEmpty(mpId)) {
            mpId = uri.getQueryParameter("gameId");
        }
        if (TextUtils.isEmpty(mpId)) {
            return JoliResult.fail("-1", "parse MpID fail", buildSchemaInfo(url, "", "", uri));
        }
        String joliSource = uri.getQueryParameter("joliSource");
        if (TextUtils.isEmpty(joliSource)) {
            return JoliResult.fail("-1", "parse joliSource fail", buildSchemaInfo(url, "", "", uri));
        }
        String[] split = joliSource.split("\\.");
        if (split.length < 2) {
            return JoliResult.fail("-1", "parse joliSource fail", buildSchemaInfo(url, "", "", uri));
        }
        AppLogger.info("SchemaModuleImpl", "parseQuavivelURL " + url + " appId:" + mpId + " joliSource:" + joliSource);
        return JoliResult.success(buildSchemaInfo(url, mpId, joliSource, uri));
    }
}
