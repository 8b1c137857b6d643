/*
 * Handles a script request to show one full-screen ad chosen from a list of provider
 * configurations. handle validates params and providers, then turns each usable entry into an
 * AdSlot through parseProviders and findAdSource. It asks AdManager for a cached ad matching those
 * slots and shows it on the host's current activity. The callback gets the shown result or the
 * error, and lifecycle events go to the page as onAdsStateChange events tagged with the ad's UUID,
 * unit id and provider name.
 */
package jsb.handlers;

import android.app.Activity;

import com.quavivel.android.sdk.platform.api.AdService.AdSource;
import com.quavivel.android.sdk.platform.api.AdService.AdType;
import com.quavivel.android.sdk.platform.api.AdService.IFullScreenAd;
import com.quavivel.android.sdk.platform.api.core.JoliResult;
import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule.BridgeHandler;
import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule.JsonCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.logging.AppLogger;
import app.sdk.bridge.AdManager;
import app.sdk.bridge.AdManager.AdInfo;

/**
 * 异步展示广告
 */
public class ShowAdAsyncHandler extends JsbHandler {

    /**
     * Static entry used by the anonymous AdManager listener to reach the private dispatch method
     * through an explicit handler instance.
     */
    static void dispatchStateChange(ShowAdAsyncHandler handler, BridgeHandler bridgeHandler, String uuid, String event, String extraMessage, String placementId, String provider) {
        handler.dispatchAdsStateChangeEvent(bridgeHandler, uuid, event, extraMessage, placementId, provider);
    }

    /**
     * 分发广告状态变化事件
     */
    private void dispatchAdsStateChangeEvent(BridgeHandler bridgeHandler, String uuid, String event, String extraMessage, String placementId, String provider) {
        // Event shape is {UUID, event, data:{extraMessage, placementId, provider}}. A failed put
        // is logged, and whatever was built so far is still sent.
        JSONObject eventData = new JSONObject();
        try {
            eventData.put("UUID", uuid);
            eventData.put("event", event);
            JSONObject dataObj = new JSONObject();
            dataObj.put("extraMessage", extraMessage);
            dataObj.put("placementId", placementId);
            dataObj.put("provider", provider);
            eventData.put("data", dataObj);
        } catch (JSONException e) {
            AppLogger.error("ShowAdASyncApiHandler", "dispatchAdsStateChangeEvent: failed to put field", e);
        }
        bridgeHandler.getHost().sendEvent("onAdsStateChange", eventData);
    }

    /**
     * Minimal AdInfo holding one provider's source, type and placement id, in the form
     * AdManager.checkAdList takes.
     */
    private static class AdSlot implements AdInfo {
        private final AdSource adSource;
        private final AdType adType;
        private final String adUnitId;

        AdSlot(AdSource adSource, AdType adType, String adUnitId) {
            this.adSource = adSource;
            this.adType = adType;
            this.adUnitId = adUnitId;
        }

        @Override
        public AdSource getAdSource() { return adSource; }

        @Override
        public AdType getAdType() { return adType; }

        @Override
        public String getAdUnitId() { return adUnitId; }
    }

    /**
     * Returns the first AdSource whose source type equals the name, ignoring case. A null, empty
     * or unmatched name gives null.
     */
    private AdSource findAdSource(String name) {
        if (name == null || name.isEmpty()) return null;
        for (AdSource source : AdSource.values()) {
            if (source.getSourceType().equalsIgnoreCase(name)) {
                return source;
            }
        }
        return null;
    }

    /**
     * Keeps array order. An entry is skipped when it is not an object, has an empty provider,
     * adsType or placementId, or resolves to a null source or type. For a two-entry array whose
     * first entry lacks params, only the second becomes a slot.
     */
    private List parseProviders(JSONArray providersArr) {
        List slots = new ArrayList<>();

        for (int i = 0; i < providersArr.length(); i++) {
            JSONObject providerObj = providersArr.optJSONObject(i);
            if (providerObj == null) continue;

            JSONObject params = providerObj.optJSONObject("params");
            String providerName = providerObj.optString("provider", "");
            // Missing params make both values empty, so such an entry fails the emptiness check
            // below.
            String adsType = params != null ? params.optString("adsType", "") : "";
            String placementId = params != null ? params.optString("placementId", "") : "";

            if (providerName.isEmpty() || adsType.isEmpty() || placementId.isEmpty()) {
                continue;
            }

            AdSource adSource = findAdSource(providerName);
            AdType adType = AdType.fromString(adsType);

            if (adSource != null && adType != null) {
                slots.add(new AdSlot(adSource, adType, placementId));
            }
        }

        return slots;
    }

    @Override
    public void handle(BridgeHandler bridgeHandler, String data, JsonCallback callback) {
        AppLogger.info("ShowAdASyncApiHandler", "showAdAsync: params=" + data);

        try {
            JSONObject json = new JSONObject(data);
            JSONObject params = json.optJSONObject("params");

            // Each validation failure answers with -1 and returns before any ad lookup.
            if (params == null) {
                callback.onResult(buildError(-1, "params is required"));
                return;
            }

            JSONArray providersArr = params.optJSONArray("providers");
            if (providersArr == null || providersArr.length() == 0) {
                callback.onResult(buildError(-1, "providers is required"));
                return;
            }

            // Which cached ad is picked from these ordered slots is left to AdManager.checkAdList.
            List slots = parseProviders(providersArr);

            if (slots.isEmpty()) {
                callback.onResult(buildError(-1, "No valid provider config"));
                return;
            }

            // The activity is checked only after the config parses, so a bad config is reported as
            // such even when no activity exists.
            Activity activity = bridgeHandler.getHost().getCurrentActivity();
            if (activity == null) {
                AppLogger.warn("ShowAdASyncApiHandler", "showAdAsync: no activity available");
                callback.onResult(buildError(-1, "No activity available"));
                return;
            }

            JoliResult result = AdManager.get().checkAdList(slots);

            // A failed check and a success without data are both treated as no ad. The manager's
            // message is used when present, with a fixed fallback otherwise.
            if (!result.isSuccess() || result.getData() == null) {
                AppLogger.warn("ShowAdASyncApiHandler", "showAdAsync: no cached ad available - " + result.getMessage());
                callback.onResult(buildError(-1, result.getMessage() != null ? result.getMessage() : "No cached ad available"));
                return;
            }

            // Every later result and state event for this show carries this ad's UUID.
            IFullScreenAd fullScreenAd = (IFullScreenAd) result.getData();
            String uuid = fullScreenAd.getUUID();

            AppLogger.info("ShowAdASyncApiHandler", "showAdAsync: showing ad " + fullScreenAd.getAdType() + " uuid=" + uuid);
            AdManager.get().showFullScreenAd(activity, fullScreenAd, new AdManager.AdListener() {
                @Override
                public void onAdShown() {
                    AppLogger.info("ShowAdASyncApiHandler", "showAdAsync: onAdShow");
                    // The success result carries only the UUID and is sent before the onAdShow
                    // event.
                    try {
                        JSONObject returnData = new JSONObject();
                        returnData.put("UUID", uuid);
                        callback.onResult(buildSuccess(returnData));
                        dispatchStateChange(ShowAdAsyncHandler.this, bridgeHandler, uuid, "onAdShow", "", fullScreenAd.getAdUnitId(), fullScreenAd.getAdSource().getSourceType());
                    } catch (JSONException e) {
                        // If the response cannot be built, the page gets an onAdError event first
                        // and then an error result.
                        dispatchStateChange(ShowAdAsyncHandler.this, bridgeHandler, uuid, "onAdError", "Failed to create response:" + e.getMessage(), fullScreenAd.getAdUnitId(), fullScreenAd.getAdSource().getSourceType());
                        callback.onResult(buildError(-1, "Failed to create response"));
                    }
                }

                @Override
                public void onAdError(String code, String message) {
                    AppLogger.warn("ShowAdASyncApiHandler", "showAdAsync: onAdError - " + code + ": " + message);
                    // The error result carries the message and an empty data object. The
                    // AdMob-side code only appears in the log.
                    callback.onResult(buildErrorWithData(-1, message, new JSONObject()));
                    dispatchStateChange(ShowAdAsyncHandler.this, bridgeHandler, uuid, "onAdError", message, fullScreenAd.getAdUnitId(), fullScreenAd.getAdSource().getSourceType());
                }

                @Override
                public void onAdRewarded() {
                    AppLogger.info("ShowAdASyncApiHandler", "showAdAsync: onAdRewarded");
                    // Reward, close and click leave the callback alone and reach the page only as
                    // state events.
                    dispatchStateChange(ShowAdAsyncHandler.this, bridgeHandler, uuid, "onAdRewarded", "", fullScreenAd.getAdUnitId(), fullScreenAd.getAdSource().getSourceType());
                }
                @Override
                public void onAdClosed() {
                    AppLogger.info("ShowAdASyncApiHandler", "showAdAsync: onAdClosed");
                    dispatchStateChange(ShowAdAsyncHandler.this, bridgeHandler, uuid, "onAdClosed", "", fullScreenAd.getAdUnitId(), fullScreenAd.getAdSource().getSourceType());
                }

                @Override
                public void onAdClicked() {
                    AppLogger.info("ShowAdASyncApiHandler", "showAdAsync: onAdClicked");
                    dispatchStateChange(ShowAdAsyncHandler.this, bridgeHandler, uuid, "onAdClicked", "", fullScreenAd.getAdUnitId(), fullScreenAd.getAdSource().getSourceType());
                }
            });

        } catch (JSONException e) {
            // Only JSON parse errors are caught here, and they are returned with -1.
            AppLogger.error("ShowAdASyncApiHandler", "showAdAsync: parse error", e);
            callback.onResult(buildError(-1, "Failed to parse params: " + e.getMessage()));
        }
    }

}
