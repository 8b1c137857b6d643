package handler;

import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule;
import com.quavivel.android.sdk.platform.common.moduleapi.IWebContainerModule;

/**
 * Takes an asynchronous bridge call from a web container; the result goes to callback. Returns
 * whether the call was accepted.
 */
public interface BoolRequestHandler {
    boolean handle(String api, String params, IWebContainerModule.WebContainerHost host, IBridgeModule.JsonCallback callback);
}
