/*
 * Launches the app in the web container at the "url" parameter using the context stored in
 * SdkInfo, and returns an empty object; any failure, including a missing url, is rethrown as
 * RuntimeException.
 */
package app.jsbridge.handlers;

import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule;
import com.quavivel.android.sdk.platform.common.moduleapi.IWebContainerModule;

import org.json.JSONObject;

import app.config.SdkInfo;

public class SetBaseUrlSyncApiHandler extends BaseSyncApiHandler {
    @Override
    public JSONObject handle(IBridgeModule.BridgeHandler handler, String params) {

        try {
            JSONObject jsonParams = new JSONObject(params);
            String url = jsonParams.getString("url");
            IWebContainerModule.get().launchApp(SdkInfo.getContext(), url);
            return success(new JSONObject());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
