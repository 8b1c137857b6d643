package app.jsbridge.handlers;

import android.app.Activity;

import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;
import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule;

import org.json.JSONException;
import org.json.JSONObject;

import app.archive.IdUtil;
import app.hostapi.HostApi;
import app.logging.AppLogger;
import core.SdkContext;

/**
 * requestSubscriptionSync: asks the host to run a subscription (PaymentService.requestSubscriptionPayment) with the page's parameters. It answers at once with
 * {subUUID}; the outcome reaches the page later as onSubscriptionStateChange {subUUID, status SUCCESS/FAILURE,
 * orderResponse}. Without a host payment service the host answers FAIL_NOT_IMPL, so nothing is
 * charged.
 */
public class RequestSubscriptionSyncApiHandler extends BaseSyncApiHandler {
    @Override
    public JSONObject handle(final IBridgeModule.BridgeHandler handler, String params) throws JSONException {
        final String uuid = IdUtil.uuid();
        JSONObject payParams = new JSONObject(params);
        Activity activity = handler.getHost().getCurrentActivity();
        HostApi hostApi = SdkContext.getHostApi();
        if (activity == null || hostApi == null) {
            return error(-1, activity == null ? "no activity for payment" : "host not available");
        }
        AppLogger.info("RequestSubscriptionSyncApiHandler", "syncInvoke: " + params);
        hostApi.openPage(activity, payParams, new JoliCallback() {
            @Override
            public void onResult(JoliResult result) {
                try {
                    JSONObject event = new JSONObject();
                    event.put("subUUID", uuid);
                    event.put("status", result.isSuccess() ? "SUCCESS" : "FAILURE");
                    JSONObject orderResponse = result.getData() instanceof JSONObject
                            ? (JSONObject) result.getData() : new JSONObject();
                    if (!result.isSuccess()) {
                        orderResponse.put("errCode", result.getCode());
                        orderResponse.put("errMsg", result.getMessage());
                    }
                    event.put("orderResponse", orderResponse);
                    handler.postEvent("onSubscriptionStateChange", event);
                } catch (JSONException e) {
                    AppLogger.error("RequestSubscriptionSyncApiHandler", "build result fail: " + e.getMessage());
                }
            }
        });
        JSONObject response = new JSONObject();
        response.put("subUUID", uuid);
        return success(response);
    }
}
