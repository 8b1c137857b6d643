package handler;

import com.quavivel.android.sdk.platform.common.moduleapi.IWebContainerModule;

import org.json.JSONObject;

/**
 * Answers a synchronous bridge call from a web container with its JSON result.
 */
public interface JsonRequestHandler {
    JSONObject handle(String api, String params, IWebContainerModule.WebContainerHost host);
}
