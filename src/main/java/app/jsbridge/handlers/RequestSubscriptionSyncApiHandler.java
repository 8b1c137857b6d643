package app.jsbridge.handlers;

import android.app.Activity;

import com.quavivel.android.sdk.platform.api.core.JoliCallback;

import org.json.JSONObject;

import app.hostapi.HostApi;

/**
 * requestSubscriptionSync: asks the host to run a subscription (PaymentService.requestSubscriptionPayment) with the page's parameters. It answers at once with
 * {subUUID}; the outcome reaches the page later as onSubscriptionStateChange {subUUID, status SUCCESS/FAILURE,
 * orderResponse}, as requestPaymentSync does for a payment.
 */
public class RequestSubscriptionSyncApiHandler extends RequestPaymentSyncApiHandler {
    @Override
    protected String idKey() {
        return "subUUID";
    }

    @Override
    protected String eventName() {
        return "onSubscriptionStateChange";
    }

    @Override
    protected void request(HostApi hostApi, Activity activity, JSONObject payParams, JoliCallback callback) {
        hostApi.openPage(activity, payParams, callback);
    }
}
