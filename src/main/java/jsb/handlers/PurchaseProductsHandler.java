/*
 * Sends the ids in "appStoreProductIds" to the host's callNative, with the upper-cased "type"
 * string as the command name. The host result is relayed as success data, or as -1 with its
 * message.
 */
package jsb.handlers;

import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;
import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule;

import core.SdkContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//购买商品
public class PurchaseProductsHandler extends JsbHandler {
    @Override
    public void handle(IBridgeModule.BridgeHandler bridgeHandler, String param, IBridgeModule.JsonCallback callback) {
        try {
            JSONObject requestData = new JSONObject(param);
            JSONArray appStoreProductIdsArray = requestData.getJSONArray("appStoreProductIds");
            // A missing "type" gives an empty string here, so callNative receives an empty command
            // name instead of the request failing.
            String type = requestData.optString("type");
            List<String> appStoreProductIdsList = new ArrayList<>();
            for (int i = 0; i < appStoreProductIdsArray.length(); i++) {
                appStoreProductIdsList.add(appStoreProductIdsArray.getString(i));
            }

            // Example: a type of "purchase" is sent as "PURCHASE".
            SdkContext.getHostApi().callNative(type.toUpperCase(), appStoreProductIdsList, new JoliCallback() {
                @Override
                public void onResult(JoliResult result) {
                    if (result.isSuccess()) {
                        callback.onResult(buildSuccess(result.getData()));
                    } else {
                        callback.onResult(buildError(-1, result.getMessage()));
                    }
                }
            });

        } catch (JSONException e) {
            callback.onResult(buildError(-1, "Failed to create login status: " + e.getMessage()));
        }
    }
}
