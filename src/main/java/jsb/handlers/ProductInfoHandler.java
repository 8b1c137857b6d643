/*
 * Queries store product details through SdkContext.queryProductInfo for the ids in the required
 * "appStoreProductIds" array. It relays the result data as a success, or -1 with the result's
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

//获取商品列表信息
public class ProductInfoHandler extends JsbHandler {
    @Override
    public void handle(IBridgeModule.BridgeHandler bridgeHandler, String param, IBridgeModule.JsonCallback callback) {
        try {
            JSONObject requestData = new JSONObject(param);
            JSONArray appStoreProductIdsArray = requestData.getJSONArray("appStoreProductIds");
            List<String> appStoreProductIdsList = new ArrayList<>();
            // Elements are read with getString, so one unreadable element aborts the whole request
            // with -1 before any query starts.
            for (int i = 0; i < appStoreProductIdsArray.length(); i++) {
                appStoreProductIdsList.add(appStoreProductIdsArray.getString(i));
            }

            // The list keeps the array's order and duplicates; an empty array still issues the
            // query.
            SdkContext.getInstance().queryProductInfo(appStoreProductIdsList, new JoliCallback() {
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
