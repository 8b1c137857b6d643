/*
 * Starts an HTTP request for the web page without blocking the bridge call. handle parses the JSON
 * options into a RequestConfig, returns a fresh requestTaskId at once, and runs the request on
 * BackgroundExecutor. When the request ends, the worker builds a result object keyed by the same
 * requestTaskId and posts it as an onRequestTaskStateChange event. The page must therefore match
 * each later event to an id it got from the synchronous reply. The host is held only weakly, and
 * the event is skipped once that reference has been cleared.
 */
package app.jsbridge.handlers;

import com.quavivel.android.sdk.base.net.HttpMethod;
import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule;
import com.quavivel.android.sdk.platform.common.moduleapi.IWebContainerModule;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import executor.BackgroundExecutor;
import app.archive.IdUtil;
import app.logging.AppLogger;
import app.network.NetworkApi;
import app.network.NetworkResponse;
import app.network.RequestConfig;

public class CreateRequestTaskSyncApiHandler extends BaseSyncApiHandler{

    /**
     * Compares the upper-cased method under Locale.ROOT, so "post" or "Post" become POST, while
     * "PUT", "DELETE" or any other value fall back to GET.
     */
    private HttpMethod parseHttpMethod(String method) {
        if ("POST".equals(method.toUpperCase(Locale.ROOT))){
            return HttpMethod.POST;
        }
        return HttpMethod.GET;
    }

    @Override
    public JSONObject handle(IBridgeModule.BridgeHandler handler, String params) {

        try {
            // Parse JSON parameters
            JSONObject jsonParams = new JSONObject(params);
            AppLogger.info("CreateRequestTaskSyncApiHandler", "syncInvoke: " + params);
            // url, method, header and responseType are read with getString or getJSONObject, which
            // throw JSONException when the field is missing, so the outer catch turns an absent
            // field into error code -1 and no task is started.
            String url = jsonParams.getString("url");
            String method = jsonParams.getString("method");
            JSONObject headers = jsonParams.getJSONObject("header");
            long timeout = jsonParams.optLong("timeout");
            // A missing, zero or negative timeout becomes 30000, and the same value is passed for
            // both timeout arguments of the RequestConfig below.
            if (timeout <= 0) {
                timeout = 30000;
            }
            boolean enableCache = jsonParams.optBoolean("enableCache");
            String responseType = jsonParams.getString("responseType");
            boolean appendHostCookie = jsonParams.optBoolean("appendHostCookie");
            boolean enableHttpDns = jsonParams.optBoolean("enableHttpDns", true);
            int maxRetryCount = jsonParams.optInt("maxRetryCount", 1);
            boolean enableTrack = jsonParams.optBoolean("enableTrack", true);
            String data = jsonParams.optString("data");


            Map<String, String> headerMap = new HashMap<>();
            // Collect all request headers
            Iterator<String> keys = headers.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Values are read with optString, so a non-string header value such as the number
                // 5 is sent as the text "5".
                headerMap.put(key, headers.optString(key, ""));
            }

            RequestConfig requestConfig = new RequestConfig(url, parseHttpMethod(method), headerMap, data, responseType, false, true,
                    true, 1, timeout, timeout, null
                    );
            // enableTrack defaults to true, so reporting stays on unless the page sends false
            // explicitly.
            requestConfig.setReport(enableTrack);


            // This id is returned synchronously below and repeated in the event, which is the only
            // link between the call and its outcome.
            String requestTaskId = IdUtil.uuid();
            AppLogger.debug("CreateRequestTaskSyncApiHandler", "requesting " + url + " ,requestTaskId: " + requestTaskId);
            // Only a weak reference to the host is captured, so a pending request does not keep
            // the host reachable; the worker checks it before posting.
            WeakReference<IWebContainerModule.WebContainerHost> hostRef = new WeakReference<>(handler.getHost());
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    JSONObject result = new JSONObject();
                    try {
                        NetworkResponse response = NetworkApi.send(requestConfig);
                        // The body bytes are decoded with the platform default charset before
                        // being typed below.
                        String bodyStr = new String(response.getBodyBytes());


                        result.put("requestTaskId", requestTaskId);

                        // Status codes 1 to 399 count as success; 0, or anything from 400 up such
                        // as 404 or 500, gives state "fail" while still carrying statusCode and
                        // data.
                        if (response.getStatusCode() > 0 && response.getStatusCode() < 400) {
                            result.put("state", "success");
                        } else {
                            result.put("state", "fail");
                        }

                        result.put("statusCode", response.getStatusCode());
                        String normalizedType = responseType.toLowerCase(Locale.ROOT);
                        // For "json" the body must parse as a JSON object; if it does not, the
                        // JSONException lands in the catch below, so the result gets state "fail"
                        // and errMsg but keeps the requestTaskId and statusCode already put.
                        if ("json".equals(normalizedType)) {
                            result.put("data", new JSONObject(bodyStr));
                        } else if ("text".equals(normalizedType)) {
                            result.put("data", bodyStr);
                        } else {
                            // If other type, return original string
                            result.put("data", bodyStr);
                        }
                    } catch (Exception e) {
                        // A nested try is needed because put itself declares JSONException; errMsg
                        // carries the exception's toString. When the failure happens before
                        // requestTaskId was put, for instance inside NetworkApi.send, the event
                        // carries only state and errMsg.
                        try {
                            result.put("state", "fail");
                            AppLogger.error("CreateRequestTaskSyncApiHandler", "request fail:" + e, e);
                            result.put("errMsg", e.toString());
                        } catch (JSONException ex) {
                            AppLogger.error("CreateRequestTaskSyncApiHandler", "JSON error while handling failure", ex);
                        }
                    }

                    AppLogger.info("CreateRequestTaskSyncApiHandler", "request result for " + url);
                    AppLogger.info("CreateRequestTaskSyncApiHandler", "request result: " + result);
                    // The event goes through the bridge handler only while the host is still
                    // reachable; otherwise the result is logged and dropped.
                    if (hostRef.get() != null) {
                        handler.postEvent("onRequestTaskStateChange", result);
                    } else {
                        AppLogger.warn("CreateRequestTaskSyncApiHandler", "bizContext already released, skip callback for requestTaskId: " + requestTaskId);
                    }
                }
            });
            // The synchronous reply holds only the requestTaskId; status, state and data arrive
            // later in the event.
            JSONObject response = new JSONObject();
            response.put("requestTaskId", requestTaskId);
            return success(response);

        } catch (Exception e) {
            return error(-1, "Failed to process request task: " + e.getMessage());
        }
    }
}
