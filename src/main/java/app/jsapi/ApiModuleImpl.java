/*
 * Dispatches script bridge calls by API name to handlers found in ApiRegister, either on a
 * background executor with the answer sent through a callback, or on the calling thread with the
 * answer returned. Both paths turn any Throwable from lookup or handling into an error object. Its
 * errNo is the CLIENT_EXECUTE_EXCEPTION code, and its errMsg joins that error and the exception
 * text with a comma. Unknown names still get a handler, one that answers "not implemented", so
 * they do not reach the catch blocks.
 */
package app.jsapi;

import executor.BackgroundExecutor;
import app.config.SdkInfo;
import app.logging.AppLogger;

import com.quavivel.android.sdk.platform.biz.cpapi.APIError;
import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiModuleImpl implements IBridgeModule {

    public ApiModuleImpl() {}

    @Override
    public boolean invokeAsync(final IBridgeModule.BridgeHandler host, final String api, final String param, final IBridgeModule.JsonCallback callback) {
        AppLogger.info("CPApiModuleImpl", "handleASyncApiInvoke: "+ api + "," + param);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ApiRegister.getAsyncApi(api).handle(host, param, callback);
                } catch (final Throwable ex) {
                    AppLogger.error("CPApiModuleImpl", "handleSyncApiInvoke: "+ api + ", " + ex, ex);
                    final JSONObject ret = new JSONObject();
                    try {
                        ret.put("errNo", com.quavivel.android.sdk.platform.biz.cpapi.APIError.CLIENT_EXECUTE_EXCEPTION.getCode());
                        ret.put("errMsg", String.format("%s,%s", APIError.CLIENT_EXECUTE_EXCEPTION, ex));
                        callback.onResult(ret);
                    } catch (JSONException e) {
                    }
                }
            }
        });
        return true;
    }

    @Override
    public JSONObject invokeSync(final IBridgeModule.BridgeHandler host, final String api, final String param) {
        // api must not be null: equals is called on it before the try, so a null would throw to
        // the caller instead of becoming an error object. Calls to loadScriptSync are left out of
        // this log.
        if (!api.equals("loadScriptSync")) {
            AppLogger.info("CPApiModuleImpl", "handleSyncApiInvoke: "+ api + ",param:" + param);
        }
        try {
            final JSONObject result = ApiRegister.getSyncApi(api).handle(host, param);
            // Results are logged only when SdkInfo.isLocalTest() is true, again skipping
            // loadScriptSync.
            if (SdkInfo.isLocalTest() && !"loadScriptSync".equals(api)) {
                AppLogger.info("CPApiModuleImpl", "handleSyncApiInvoke: "+ api + ", " + result);
            }
            return result;
        } catch (final Throwable ex) {
            AppLogger.error("CPApiModuleImpl", "handleSyncApiInvoke: "+ api + ", " + ex, ex);
            final JSONObject ret = new JSONObject();
            try {
                ret.put("errNo", com.quavivel.android.sdk.platform.biz.cpapi.APIError.CLIENT_EXECUTE_EXCEPTION.getCode());
                ret.put("errMsg", String.format("%s,%s", APIError.CLIENT_EXECUTE_EXCEPTION, ex));
            } catch (JSONException e) {
            }
            return ret;
        }
    }
}
