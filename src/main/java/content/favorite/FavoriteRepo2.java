/*
 * Saves or unsaves a favorite item by posting the JSON fields itemType, itemId and action to the
 * favorite endpoint on BackgroundExecutor. The outcome is reported through the callback on that
 * background thread. On success it publishes the collected flag to the LiveData store for DRAMA or
 * GAME. A null itemType becomes "FEED", which has no store, so for such items only the callback
 * reports the result.
 */
package content.favorite;

import app.config.ServerUrls;
import app.logging.AppLogger;
import app.network.NetworkApi;
import app.network.NetworkResponse;

import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import executor.BackgroundExecutor;

public abstract class FavoriteRepo2 {

		// 状态
    private static final androidx.lifecycle.MutableLiveData<Boolean> dramaStore = new androidx.lifecycle.MutableLiveData<>();
    private static final androidx.lifecycle.MutableLiveData<Boolean> gameStore = new androidx.lifecycle.MutableLiveData<>();

    static String getFavoritePath() {
        return favoritePath;
    }

    /**
     * Built once when the class is initialised.
     */
    private static final String favoritePath = ServerUrls.withBaseUrl("/api/content/favorite/act");

    public static void unsave(String itemId, String itemType, JoliCallback callback) {
        sendAction(itemId, itemType, "UNSAVE", callback);
    }

    public static void save(String itemId, String itemType, JoliCallback callback) {
        sendAction(itemId, itemType, "SAVE", callback);
    }

    private static void sendAction(final String itemId, final String itemType,
																										String action, final JoliCallback joliCallback) {
        final String actionName = action;
        BackgroundExecutor.execute(new Runnable() {
            public void run() {
                try {
                    JSONObject body = new JSONObject();
                    String type = itemType;
                    if (type == null) {
                        type = "FEED";
                    }
                    body.put("itemType", type);
                    body.put("itemId", itemId);
                    body.put("action", actionName);
                    // Sent with an empty header map.
                    NetworkResponse response = NetworkApi.postJson(getFavoritePath(), body, new HashMap());
                    if (response.isSuccess()) {
                        JSONObject json = response.toJson();
                        // getString throws JSONException when "code" is missing, and that path
                        // reports failure code "-1".
                        String code = json.getString("code");
                        String message = json.optString("message");
                        if ("SUCCESS".equals(code)) {
                            String act = actionName;
                            int actionIndex = -1;
                            // The hash switch, confirmed by equals, maps SAVE to 0, UNSAVE to 1
                            // and any other action to -1. For -1 the callback still reports
                            // success but no store changes.
                            switch (act.hashCode()) {
                                case -1786916970:
                                    if (act.equals("UNSAVE")) {
                                        actionIndex = 1;
                                    }
                                    break;
                                case 2537853:
                                    if (act.equals("SAVE")) {
                                        actionIndex = 0;
                                    }
                                    break;
                                default:
                                    break;
                            }
                            switch (actionIndex) {
                                case 0:
                                		FavoriteRepo2.setCollected(itemType != null ? itemType : "FEED", Boolean.TRUE);
                                    break;
                                case 1:
                                		FavoriteRepo2.setCollected(itemType != null ? itemType : "FEED",
                                    								Boolean.FALSE);
                                    break;
                            }
                            joliCallback.onResult(JoliResult.success(true));
                        } else {
                            joliCallback.onResult(JoliResult.fail("-100", message, false));
                        }
                    } else {
                        // A failure while reading the error body is ignored, so the status-code
                        // failure is still delivered.
                        try {
                            AppLogger.warn("CollectRepo", response.getBodyString());
                        } catch (Throwable unused) {
                        }
                        joliCallback.onResult(JoliResult.fail(String.valueOf(response.getStatusCode()), "request fail " + response.getStatusCode(), Boolean.FALSE));
                    }
                } catch (JSONException e) {
                    AppLogger.error("CollectRepo", "Failed to build JSON body", e);
                    joliCallback.onResult(JoliResult.fail("-1", "json exception", false));
                } catch (Exception ex) {
                    AppLogger.error("CollectRepo", "An unexpected error occurred in collect action", ex);
                    joliCallback.onResult(JoliResult.fail("-2", "unexpected error", false));
                }
            }
        });
    }

    public static androidx.lifecycle.LiveData<Boolean> getStore(String type) {
        if ("DRAMA".equals(type)) {
            return dramaStore;
        }
        // Returns null for any type other than DRAMA or GAME, so callers must check before
        // observing.
        return "GAME".equals(type) ? gameStore : null;
    }

    public static void setCollected(String type, Boolean collected) {
        if ("DRAMA".equals(type)) {
            dramaStore.postValue(collected);
        } else if ("GAME".equals(type)) {
            gameStore.postValue(collected);
        }
    }
}
