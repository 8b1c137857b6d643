/*
 * Writes a JS-supplied message to the app log under the tag "JSLog", choosing the logger method
 * from the required "level". "message" defaults to an empty string. The reply is an empty success
 * for any level, even one that logs nothing; only malformed JSON or a missing level gives -1.
 */
package jsb.handlers;

import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule;

import app.logging.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class LogHandler extends JsbHandler {

    /**
     * Level matching is case-sensitive. The mapped levels are debug/trace, info/success, warning
     * and error/critical; anything else, such as "warn" or "INFO", is dropped without an error.
     */
    private void logAtLevel(String level, String param) {
        switch (level) {
            case "debug":
            case "trace":
                AppLogger.debug("JSLog", param);
                break;
            case "info":
            case "success":
                AppLogger.info("JSLog", param);
                break;
            case "warning":
                AppLogger.warn("JSLog", param);
                break;
            case "error":
            case "critical":
                AppLogger.error("JSLog", param);
                break;
            default:
                break;
        }
    }

    @Override
    public void handle(IBridgeModule.BridgeHandler bridgeHandler, String param, IBridgeModule.JsonCallback callback) {
        try {
            JSONObject requestData = new JSONObject(param);
            String level = requestData.getString("level");
            String message = requestData.optString("message", "");
            logAtLevel(level, message);

            callback.onResult(buildSuccess(new JSONObject()));
        } catch (JSONException e) {
            callback.onResult(buildError(-1, "Failed to process log request: " + e.getMessage()));
        }
    }
}
