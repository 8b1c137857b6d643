/*
 * Returns the JavaScript text for a script path requested by the page. The path must contain a
 * segment of the form @jolibox/<name>@<version>. The version selects a base bundle through the
 * bridge handler, and the name picks its bootstrap script when it is "bootstrap" or its
 * implementation script otherwise. A missing base bundle is reported as an analytics event and an
 * error; a found bundle's version is stored on the business context's event before the content is
 * returned.
 */
package app.jsbridge.handlers;

import com.quavivel.android.sdk.platform.api.core.JoliResult;
import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule;
import com.quavivel.android.sdk.platform.common.moduleapi.IJSSDKModule;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import analytics2.EventReporter2;
import app.archive.JsonUtil;
import app.logging.AppLogger;

public class LoadScriptSyncApiHandler extends BaseSyncApiHandler {

    private static final Pattern PACKAGE_PATTERN = Pattern.compile("@jolibox/([^@]+)@([^/]+)");

    /**
     * Extract package information from script path
     */
    private PackageInfo extractPackageInfo(String scriptPath) {
        try {
            AppLogger.info("LoadScriptSyncApiHandle", scriptPath);
            Matcher matcher = PACKAGE_PATTERN.matcher(scriptPath);

            // find takes the first match anywhere in the path, so surrounding prefix and suffix
            // text are ignored.
            if (matcher.find()) {
                String packageName = matcher.group(1);
                String version = matcher.group(2);

                // A name or version made only of spaces, e.g. from "@jolibox/ @1", is rejected and
                // the method returns null.
                if (packageName != null && !packageName.trim().isEmpty() &&
                    version != null && !version.trim().isEmpty()) {
                    return new PackageInfo(packageName, version);
                }
            }
        } catch (Exception e) {
            // Errors are logged and fall through to null, which the caller treats like a path
            // without a package segment.
            AppLogger.error("LoadScriptSyncApiHandle", "Error extracting package info: " + e.getMessage());
        }
        return null;
    }

    @Override
    public JSONObject handle(IBridgeModule.BridgeHandler handler, String params) {

        JoliResult jsonParamsJoliResult = JsonUtil.parseResult(params);

        // Parse JSON parameters
        if (jsonParamsJoliResult.isSuccess()) {
            // The parsed data is cast to JSONObject, so a successful parse is expected to hold an
            // object.
            JSONObject data = (JSONObject) jsonParamsJoliResult.getData();
            // A request without a path key skips this block and ends in the generic "params
            // illegal" error below.
            if (data.has("path")) {
                try {
                    // Get script path from JSON
                    String scriptPath = data.getString("path");

                    // Extract package information
                    PackageInfo packageInfo = extractPackageInfo(scriptPath);
                    if (packageInfo == null) {
                        AppLogger.error("LoadScriptSyncApiHandle", "params illegal " + params);
                        return error(-1, "params illegal,jsPackageAndVersion null");
                    }
                    String packageName = packageInfo.packageName;
                    String version = packageInfo.version;

                    // Get base bundle information using version (may be null)
                    IJSSDKModule.BaseBundleInfo baseBundle = handler.resolveBundle(version);
                    if (baseBundle == null) {
                        AppLogger.error("LoadScriptSyncApiHandle", "params illegal no basebundle " + params);
                        Map<String, String> eventParam = new HashMap<>();
                        // The event is sent with an empty parameter map, using the business
                        // context's event as its source.
                        EventReporter2.reportWithSource(handler.getBizContext().event, "mp_match_basebundle_error", eventParam);
                        return error(-1, "params illegal,baseBundle:" + baseBundle);
                    }
                    // Recorded on the context's event so later reports from the same context can
                    // carry the base bundle version.
                    handler.getBizContext().event.putExtra("base_bundle_version", baseBundle.getVersion());

                    // Use the base bundle if available
                    String jsContent;
                    // The match is exact and case-sensitive: only "bootstrap" gets the bootstrap
                    // content, while any other name, e.g. "Bootstrap" or "sdk", gets the
                    // implementation content.
                    if ("bootstrap".equals(packageName)) {
                        // This is a bootstrap script
                        jsContent = baseBundle.getBootstrapJsContent();
                    } else {
                        // This is regular business code
                        jsContent = baseBundle.getImplementJsContent();
                    }

                    // Only the content length is logged, not the script text itself.
                    AppLogger.info("LoadScriptSyncApiHandle", "path:" + scriptPath + ", packageName:" + packageName + ", version:" + version + ",content:" + jsContent.length());
                    return success(jsContent);
                } catch (Exception e) {
                    AppLogger.error("LoadScriptSyncApiHandle", "Error processing script load: " + e.getMessage());
                    return error(-1, "Error processing script: " + e.getMessage());
                }
            }

        }

        // Reached when the params fail to parse or carry no path key.
        AppLogger.error("LoadScriptSyncApiHandle", "params illegal " + params);
        return error(-1, "params illegal");
    }

    /**
     * Package information holder
     */
    private static class PackageInfo {
        final String packageName;
        final String version;

        PackageInfo(String packageName, String version) {
            this.packageName = packageName;
            this.version = version;
        }
    }
}
