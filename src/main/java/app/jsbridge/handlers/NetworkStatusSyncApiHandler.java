/*
 * Returns the current connectivity as isConnected and networkType, read fresh from NetworkApi on
 * every call; a JSONException becomes error code -1.
 */
package app.jsbridge.handlers;

import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.NetworkApi;

public class NetworkStatusSyncApiHandler extends BaseSyncApiHandler {

    @Override
    public JSONObject handle(IBridgeModule.BridgeHandler handler, String params) {
        try {
            // Create node JSON object
            JSONObject nodeObject = new JSONObject();

            // Network status fields that might change dynamically
            NetworkApi.NetworkState networkState = NetworkApi.getNetworkState();
            // Both fields come from one NetworkState object fetched above, so they describe the
            // same moment.
            nodeObject.put("isConnected", networkState.isAvailable());
            nodeObject.put("networkType", networkState.getType());

            return success(nodeObject);

        } catch (JSONException ex) {
            return error(-1, "Failed to create network status info: " + ex.getMessage());
        }
    }
}
