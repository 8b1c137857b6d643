package digital;

import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;

import org.json.JSONObject;

import app.config.ServerUrls;
import app.network.NetworkApi;
import app.network.NetworkResponse;

/** The user's wallet from the platform API (GET /api/users/digital-assets, for the logged-in user). */
public abstract class DigitalAssetApi {

    /**
     * The callback gets the parsed state on a body with code "SUCCESS"; otherwise a failure with
     * the server's code and message, the HTTP status, or the parse error.
     */
    public static void requestDigitalState(final JoliCallback<DigitalState> callback) {
        NetworkApi.requestAsync(ServerUrls.withBaseUrl("/api/users/digital-assets"), null, new NetworkApi.ResponseCallback() {
            @Override
            public void onResult(NetworkResponse response) {
                if (!response.isSuccess()) {
                    callback.onResult(JoliResult.fail(String.valueOf(response.getStatusCode()), response.getBodyString(), null));
                    return;
                }
                try {
                    JSONObject root = response.toJson();
                    if (!"SUCCESS".equals(root.optString("code"))) {
                        callback.onResult(JoliResult.fail(root.optString("code"), root.optString("message"), null));
                        return;
                    }
                    callback.onResult(JoliResult.success(DigitalState.fromJson(root.getJSONObject("data"))));
                } catch (Exception e) {
                    callback.onResult(JoliResult.fail("PARSE_ERROR", String.valueOf(e.getMessage()), null));
                }
            }
        });
    }
}
