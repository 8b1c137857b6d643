/*
 * Returns the user's balances after asking DigitalManager for a forced refresh tagged "jsb_async".
 * On success the fresh DigitalState inside the result is used. On failure the cached state from
 * getDigitalState() is used instead, so a failed refresh still answers with the last known values.
 * Both branches build the same shape: coinBalance and gemBalance, cashBalanceStr only when it is
 * non-empty, and a subUser object with tier, status and validUntil only when subUser is present.
 */
package jsb.handlers;

import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;
import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule;

import config.DigitalManager;
import digital.DigitalState;

import org.json.JSONObject;

public class DigitalInfoHandler extends JsbHandler {
    @Override
    public void handle(IBridgeModule.BridgeHandler bridgeHandler, String param, IBridgeModule.JsonCallback callback) {
        DigitalManager.getInstance().forceUpdate("jsb_async", new JoliCallback() {
            @Override
            public void onResult(JoliResult result) {
                try {
                    JSONObject data = new JSONObject();

                    // result.getData() is cast to DigitalState on every read; if it holds another
                    // type, the ClassCastException is caught below and reported as -1.
                    if (result.isSuccess()) {
                        data.put("coinBalance", ((DigitalState) result.getData()).coinBalance);
                        if (!((DigitalState) result.getData()).cashBalanceStr.isEmpty())
                            data.put("cashBalanceStr", ((DigitalState) result.getData()).cashBalanceStr);
                        data.put("gemBalance", ((DigitalState) result.getData()).gemBalance);

                        // 添加订阅用户信息（如果存在）
                        if (((DigitalState) result.getData()).subUser != null) {
                            JSONObject subUserObj = new JSONObject();
                            subUserObj.put("tier", ((DigitalState) result.getData()).subUser.tier);
                            subUserObj.put("status", ((DigitalState) result.getData()).subUser.status);
                            subUserObj.put("validUntil", ((DigitalState) result.getData()).subUser.validUntil);
                            data.put("subUser", subUserObj);
                        }

                    } else {
                        // A null cached state or a null cashBalanceStr throws here, and that
                        // exception also ends in the catch with -1.
                        DigitalState digitalState = DigitalManager.getInstance().getDigitalState();
                        data.put("coinBalance", digitalState.coinBalance);
                        if (!digitalState.cashBalanceStr.isEmpty())
                            data.put("cashBalanceStr", digitalState.cashBalanceStr);
                        data.put("gemBalance", digitalState.gemBalance);

                        // 添加订阅用户信息（如果存在）
                        if (digitalState.subUser != null) {
                            JSONObject subUserObj = new JSONObject();
                            subUserObj.put("tier", digitalState.subUser.tier);
                            subUserObj.put("status", digitalState.subUser.status);
                            subUserObj.put("validUntil", digitalState.subUser.validUntil);
                            data.put("subUser", subUserObj);
                        }
                    }
                    // Only the building of the JSON is guarded, so the reply is a success in both
                    // branches unless building threw.
                    callback.onResult(buildSuccess(data));
                } catch (Exception e) {
                    callback.onResult(buildError(-1, "Failed to ASync digital info: " + e.getMessage()));
                }
            }
        });

    }
}
