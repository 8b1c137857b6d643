/*
 * Reports the user's balances and subscription state from DigitalManager's current digital state
 * as one JSON object for the page. Any exception, including one raised while reading that state,
 * becomes error code -1 with the exception message.
 */
package app.jsbridge.handlers;

import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule;

import org.json.JSONObject;

import config.DigitalManager;

public class DigitalInfoSyncApiHandler extends BaseSyncApiHandler {
    @Override
    public JSONObject handle(IBridgeModule.BridgeHandler handler, String params) {

        try {
            // Create digital info JSON object
            JSONObject digitalInfo = new JSONObject();

            // Always include coin and gem balances
            digitalInfo.put("coinBalance", DigitalManager.getInstance().getDigitalState().coinBalance);

            // cashBalanceStr is sent only when it is non-empty, so the page must treat this key as
            // optional.
            if (!DigitalManager.getInstance().getDigitalState().cashBalanceStr.isEmpty()) {
                digitalInfo.put("cashBalanceStr", DigitalManager.getInstance().getDigitalState().cashBalanceStr);
            }

            digitalInfo.put("gemBalance", DigitalManager.getInstance().getDigitalState().gemBalance);

            // Include subUser information if available
            if (DigitalManager.getInstance().getDigitalState().subUser != null) {
                JSONObject subUserInfo = new JSONObject();
                subUserInfo.put("tier", DigitalManager.getInstance().getDigitalState().subUser.tier);
                subUserInfo.put("status", DigitalManager.getInstance().getDigitalState().subUser.status);
                subUserInfo.put("validUntil", DigitalManager.getInstance().getDigitalState().subUser.validUntil);
                digitalInfo.put("subUser", subUserInfo);
            }

            return success(digitalInfo);

        } catch (Exception ex) {
            return error(-1, "Failed to sync digital info: " + ex.getMessage());
        }
    }
}
