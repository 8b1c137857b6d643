/*
 * Starts a call through CallFactory with a QuavivelConfig built from the "schema" parameter and
 * the context stored in SdkInfo, and returns an empty object. Any failure, including a missing
 * schema, is rethrown as RuntimeException rather than returned as a bridge error.
 */
package app.jsbridge.handlers;

import com.quavivel.android.sdk.platform.api.QuavivelConfig;
import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule;

import org.json.JSONObject;

import app.config.SdkInfo;
import app.sdk.bridge.CallFactory;

public class InitSdkSyncApiHandler extends BaseSyncApiHandler {
    @Override
    public JSONObject handle(IBridgeModule.BridgeHandler handler, String params) {

        try {
            JSONObject jsonParams = new JSONObject(params);

            String schema = jsonParams.getString("schema");
            CallFactory.get().startCall(SdkInfo.getContext() ,new QuavivelConfig(schema));
            return success(new JSONObject());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
