/*
 * Opens the drama detail screen for the given dramaId, with optional settings taken from an
 * "options" object. Any failure, including a missing dramaId, returns error -1 with the exception
 * message, or "Unknown error" when the message is null.
 */
package app.jsbridge.handlers;

import com.quavivel.android.sdk.platform.api.DramaDetailConfig;
import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule;

import org.json.JSONObject;

import app.sdk.bridge.DramaDetailLauncher;

public class OpenDramaDetailSyncApiHandler extends BaseSyncApiHandler {
    @Override
    public JSONObject handle(IBridgeModule.BridgeHandler handler, String params) {
        try {
            JSONObject json = new JSONObject(params);
            String dramaId = json.getString("dramaId");

            // Optional parameters
            JSONObject options = json.optJSONObject("options");
            // Defaults used when options is absent: episode 1, empty name and domain, start 0 and
            // no return to the app; the same defaults apply per key when options is present but a
            // key is missing.
            int episode = 1;
            String dramaName = "";
            int startTime = 0;
            boolean backToApp = false;
            String dramaDomain = "";

            if (options != null) {
                episode = options.optInt("episodeNum", 1);
                dramaName = options.optString("dramaName", "");
                // The page's playbackPercent value is passed in the start-time slot of
                // DramaDetailConfig.create.
                startTime = options.optInt("playbackPercent", 0);
                backToApp = options.optBoolean("backToApp", false);
                dramaDomain = options.optString("dramaDomain", "");
            }

            DramaDetailConfig dmc = DramaDetailConfig.create(dramaId, dramaName, episode, startTime, backToApp, dramaDomain);
            DramaDetailLauncher.get().openDramaDetail(dmc);
            return success(new JSONObject());
        } catch (Exception e) {
            // Catch any other unexpected errors
            return error(-1, e.getMessage() != null ? e.getMessage() : "Unknown error");
        }
    }
}
