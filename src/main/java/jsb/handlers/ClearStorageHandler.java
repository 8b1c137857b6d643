/*
 * Empties the per-context LocalStorage and replies success with an empty string; clear() only
 * schedules the file rewrite, so the rewrite happens after the reply.
 */
package jsb.handlers;

import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule;

public class ClearStorageHandler extends JsbHandler {
    @Override
    public void handle(IBridgeModule.BridgeHandler bridgeHandler, String param, IBridgeModule.JsonCallback callback) {

        LocalStorage localStorage = bridgeHandler.getBizContext().localStorage;
        localStorage.clear();
        callback.onResult(buildSuccess(""));
    }
}
