/*
 * Forwards score updates published by a game page to the host's leaderboard call. onPublish
 * accepts a single cpUpdateScoreEvent, whose params are the score object, or a batch event holding
 * an array of [type, data] pairs, and hands each score object to uploadScore. uploadScore adds the
 * mpId and invokes updateGameLeaderboardMyData through the SDK's JsBridge. The handler registers
 * itself when built and unregisters in release.
 */
package app.jsbridge;

import launch.LaunchContext;
import app.logging.AppLogger;
import app.webview.JsBridge;
import core.SdkContext;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CpUpdateScoreHelper implements JsBridge.PublishHandler {
    private LaunchContext context;
    private int sceneId = -1;

    public CpUpdateScoreHelper(LaunchContext application) {
        this.context = application;
        JsBridge.registerPublishHandler(this);
    }

    private void uploadScore(JSONObject data) throws JSONException {
        // Changes the caller's object in place, replacing any mpId it already holds.
        data.put("mpId", context.getMpId());
        SdkContext.getHostApi().getJsBridge().invoke("updateGameLeaderboardMyData", data);
    }

    @Override
    public boolean onPublish(String eventName, String params, List targetContainerIds) {
        // No container filter here: every score event is forwarded whatever its targets.
        if ("cpUpdateScoreEvent".equalsIgnoreCase(eventName)) {
            try {
                uploadScore(new JSONObject(params));
            } catch (JSONException e) {
                AppLogger.info("CpUpdateScoreHelper", "onReceivePublishEvent:" + e);
            }
        }
        //处理批量事件
        if ("__native_batch_event__".equals(eventName) && params.contains("cpUpdateScoreEvent")) {
            try {
                JSONObject jsonObj = new JSONObject(params);
                JSONArray events = jsonObj.optJSONArray("params");
                if (events != null) {
                    for (int i = 0; i < events.length(); i++) {
                        JSONArray data = events.optJSONArray(i);
                        // Entries that are not arrays or hold fewer than two items are skipped,
                        // e.g. a lone [cpUpdateScoreEvent].
                        if (data != null && data.length() >= 2) {
                            String eventType = data.optString(0);
                            if ("cpUpdateScoreEvent".equals(eventType)) {
                                Object eventDataObj = data.opt(1);
                                if (eventDataObj != null) {
                                    // The data is re-parsed from its string form; a parse failure
                                    // jumps to the catch below and skips all remaining entries.
                                    JSONObject eventData = new JSONObject(eventDataObj.toString());
                                    uploadScore(eventData);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e2) {
                AppLogger.info("CpUpdateScoreHelper", "onReceivePublishEvent:" + e2);
            }
        }
        return false;
    }

    public void release() {
        JsBridge.unregisterPublishHandler(this);
    }

    public void setSceneId(int id) {
        sceneId = id;
    }
}
