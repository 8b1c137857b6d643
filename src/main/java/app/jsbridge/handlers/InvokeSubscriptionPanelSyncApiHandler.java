/*
 * Opens the membership panel over the current activity's decor view and returns a fresh subUUID at
 * once, while the outcome arrives later. When the panel exits, the controller callback reads the
 * plan id from DigitalManager's current state. It then posts an onSubscriptionPanelStateChange
 * event carrying the same subUUID, a SUCCESS or FAILURE status and an orderResponse object. The
 * page pairs the synchronous reply with the later event by subUUID.
 */
package app.jsbridge.handlers;

import android.app.Activity;
import android.view.ViewGroup;

import com.quavivel.android.sdk.platform.api.IExternalMembershipController;
import com.quavivel.android.sdk.platform.api.core.JoliResult;
import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.archive.IdUtil;
import app.logging.AppLogger;
import app.sdk.bridge.MembershipManager;
import config.DigitalManager;

public class InvokeSubscriptionPanelSyncApiHandler extends BaseSyncApiHandler {

    @Override
    public JSONObject handle(IBridgeModule.BridgeHandler handler, String params) {

        // Generated before parsing, so the same value goes into both the immediate reply and the
        // exit event.
        String subUuid = IdUtil.uuid();
        JSONObject response = new JSONObject();
        try {
            response.put("subUUID", subUuid);
            // Parse JSON parameters
            JSONObject jsonParams = new JSONObject(params);
            AppLogger.info("InvokeSubscriptionPanelSyncApiHandler", "syncInvoke: " + params);
            // type is optional; optString yields an empty string when it is missing, and that
            // value is passed on as it is.
            String type = jsonParams.optString("type");

            // Show membership view (subscription panel)
            MembershipManager
                    .get()
                    .showMembershipView(
                            (ViewGroup) Objects.requireNonNull(handler.getHost().getCurrentActivity())
                                    .getWindow()
                                    .getDecorView(),
                            type,
                            null,
                            null,
                            new IExternalMembershipController() {
                                @Override
                                public void exit(JoliResult result) {

                                    // The plan id is read when the panel exits, so it reflects
                                    // what DigitalManager holds after the panel has closed; both
                                    // the state and subUser are null-checked before the read.
                                    String prevPlanId = null;
                                    if (
                                            DigitalManager.getInstance().getDigitalState() != null &&
                                                    DigitalManager.getInstance().getDigitalState().subUser != null
                                    ) {
                                        prevPlanId =
                                                DigitalManager.getInstance().getDigitalState().subUser.planId;
                                    }
                                    // Prepare response JSON for state change event
                                    JSONObject response = new JSONObject();
                                    try {
                                        response.put("subUUID", subUuid);
                                        response.put("status", result.isSuccess() ? "SUCCESS" : "FAILURE");

                                        JSONObject subOrderInfo = new JSONObject();
                                        // errMsg is always an empty string, and subPlanId is added
                                        // only when a plan id was found above.
                                        subOrderInfo.put("errMsg", "");
                                        if (prevPlanId != null) {
                                            subOrderInfo.put("subPlanId", prevPlanId);
                                        }
                                        response.put("orderResponse", subOrderInfo);
                                        // Post subscription panel state change event
                                        handler.postEvent("onSubscriptionPanelStateChange", response);
                                    } catch (JSONException e) {
                                        // The event is dropped if its payload cannot be built
                                    }
                                }
                            }
                    );
        } catch (Exception e) {
            // Any failure, including a JSON parse error or a missing activity, is rethrown rather
            // than returned as a bridge error.
            throw new RuntimeException(e);
        }
        return success(response);
    }
}
