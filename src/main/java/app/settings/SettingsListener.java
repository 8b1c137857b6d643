/*
 * Callback receiving the JSON object of settings that arrived or changed.
 */
package app.settings;

import org.json.JSONObject;

public interface SettingsListener {
    /**
     * @param data 更新的配置data内容
     */
    void onUpdate(JSONObject data);
}
