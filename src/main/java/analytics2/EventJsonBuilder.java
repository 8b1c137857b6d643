/*
 * Serializes a batch of AnalyticsEvent objects into the upload body. The result is a JSONArray
 * whose first element is the format string "2.0.0" and whose second is an object holding the
 * events list, a device block from ClientInfo and the project name. Each event contributes name,
 * type, timestamp and an extra object built from getAllParams(false).
 */
package analytics2;

import config.AccountManager;
import config.UserInfo2;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class EventJsonBuilder {

    public static JSONArray buildUploadPayload(List queue, String project, ClientInfo deviceInfo)
            throws JSONException {
        JSONArray docArray = new JSONArray();
        JSONObject docObj = new JSONObject();
        JSONArray itemsArray = new JSONArray();
        // Read once per batch, so every event gets the same top-level user_id; the field is
        // omitted entirely when no user is stored.
        UserInfo2 userInfo = AccountManager.getLocalUserInfo();
        // Elements must be AnalyticsEvent; anything else fails the cast with ClassCastException.
        for (AnalyticsEvent event : (List<AnalyticsEvent>) queue) {
            JSONObject eventObj = new JSONObject();
            eventObj.put("name", event.getName());
            eventObj.put("type", event.getType());
            eventObj.put("timestamp", event.getTimestamp());
            if (userInfo != null) {
                eventObj.put("user_id", userInfo.getUserId());
            }
            JSONObject extraObj = new JSONObject();
            Map params = event.getAllParams(Boolean.FALSE);
            for (String key : (Set<String>) params.keySet()) {
                // Null keys and null values are skipped so they never reach the JSON object.
                if (key != null) {
                    Object value = params.get(key);
                    if (value != null) {
                        extraObj.put(key, value);
                    }
                }
            }
            eventObj.put("extra", extraObj);
            itemsArray.put(eventObj);
        }
        docObj.put("events", itemsArray);
        JSONObject deviceObj = new JSONObject();
        deviceObj.put("platform", "1001");
        deviceObj.put("os", deviceInfo.getOs());
        deviceObj.put("app_version", deviceInfo.getAppVersion());
        deviceObj.put("app_id", deviceInfo.getAppId());
        deviceObj.put("model", deviceInfo.getModel());
        deviceObj.put("brand", deviceInfo.getBrand());
        deviceObj.put("uuid", deviceInfo.getUuid());
        deviceObj.put("js_sdk_version", deviceInfo.getJsSdkVersion());
        deviceObj.put("extra", new JSONObject());
        docObj.put("device", deviceObj);
        docObj.put("project", project);
        docArray.put("2.0.0");
        docArray.put(docObj);
        return docArray;
    }
}
