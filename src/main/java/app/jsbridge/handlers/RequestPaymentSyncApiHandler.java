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
 * requestPaymentSync: asks the host to run a one-off payment (PaymentService.requestPayment) with the page's parameters. It answers at once with
 * {orderUUID}; the outcome reaches the page later as onPaymentStateChange {orderUUID, status SUCCESS/FAILURE,
 * orderResponse}. Without a host payment service the host answers FAIL_NOT_IMPL, so nothing is
 * charged.
 */
public class RequestPaymentSyncApiHandler extends BaseSyncApiHandler {
    /** The key of the request's id in the answer and the event. */
    protected String idKey() {
        return "orderUUID";
    }

    protected String eventName() {
        return "onPaymentStateChange";
    }

    protected void request(HostApi hostApi, Activity activity, JSONObject payParams, JoliCallback callback) {
        hostApi.openAuth(activity, payParams, callback);
    }

    @Override
    public JSONObject handle(final IBridgeModule.BridgeHandler handler, String params) throws JSONException {
        final String uuid = IdUtil.uuid();
        JSONObject payParams = new JSONObject(params);
        Activity activity = handler.getHost().getCurrentActivity();
        HostApi hostApi = SdkContext.getHostApi();
        if (activity == null || hostApi == null) {
            return error(-1, activity == null ? "no activity for payment" : "host not available");
        }
        final String tag = getClass().getSimpleName();
        AppLogger.info(tag, "syncInvoke: " + params);
        request(hostApi, activity, payParams, new JoliCallback() {
            @Override
            public void onResult(JoliResult result) {
                try {
                    JSONObject event = new JSONObject();
                    event.put(idKey(), uuid);
                    event.put("status", result.isSuccess() ? "SUCCESS" : "FAILURE");
                    JSONObject orderResponse = result.getData() instanceof JSONObject
                            ? (JSONObject) result.getData() : new JSONObject();
                    if (!result.isSuccess()) {
                        orderResponse.put("errCode", result.getCode());
                        orderResponse.put("errMsg", result.getMessage());
                    }
                    event.put("orderResponse", orderResponse);
                    handler.postEvent(eventName(), event);
                } catch (JSONException e) {
                    AppLogger.error(tag, "build result fail: " + e.getMessage());
                }
            }
        });
        JSONObject response = new JSONObject();
        response.put(idKey(), uuid);
        return success(response);
    }
}
