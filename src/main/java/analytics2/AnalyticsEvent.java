/*
 * Holds one analytics event (name, type, time, caller extras and an optional source descriptor)
 * and turns it into the flat parameter maps that the reporter uploads and hands to listeners.
 * Instances come only from create or createNow. getAllParams layers four sources into one HashMap,
 * and later layers overwrite earlier keys: host common params from EventReporter2, then device,
 * user, SDK and install fields, then source fields, then extras. The static session id is
 * generated once when the class loads, so every event in the process shares it.
 */
package analytics2;

import android.os.Build;

import app.abtest.AbTestManager;
import app.archive.IdUtil;
import app.config.SdkInfo;
import app.device.DeviceInfo;
import app.geo.GeoInfo;
import app.language.LanguageManager;
import app.network.NetworkApi;
import ads.joli.AdIdHelper;
import device.DeviceIds;
import config.AccountManager;
import config.SdkExtensionUtil;
import config.UserInfo2;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsEvent {

    public static final String appSessionId = IdUtil.uuid();
    private final app.config.AnalyticsEvent appInfo;
    private final String name;
    private final Map extra;
    private final long timestamp;
    private String eventUniqueId = "";
    private final int type;

    private AnalyticsEvent(app.config.AnalyticsEvent appInfo, String name, int type, long timestamp, Map extra) {
        this.appInfo = appInfo;
        this.name = name;
        this.timestamp = timestamp;
        this.extra = extra;
        this.type = type;
        // The name prefix plus a fresh UUID gives each instance a distinct evt_unique_id even when
        // several events share a name.
        this.eventUniqueId = name + IdUtil.uuid();
    }

    /**
     * Reads global state at call time, not at creation. Values such as foreground, net_status and
     * install_duration therefore reflect when the params are built, which for queued events is
     * upload time. A missing user gives an empty user_id, and client_ip and install_referer are
     * added only when present.
     */
    private void fillCommonParams(Map map, Boolean forHost) {
        UserInfo2 userInfo = AccountManager.getLocalUserInfo();
        if (userInfo != null) {
            map.put("user_id", userInfo.getUserId());
        } else {
            map.put("user_id", "");
        }
        map.put("app_version_code", SdkInfo.getVersionCode());
        map.put("app_channel", SdkInfo.getChannelName());
        map.put("device_id", SdkInfo.getDeviceId());
        map.put("app_session_id", appSessionId);
        map.put("channel", SdkInfo.getConfig().getId());
        map.put("joli_ab_values", AbTestManager.toRecordString());
        map.put("evt_unique_id", eventUniqueId);
        map.put("net_status", NetworkApi.getNetworkState().getKey());
        GeoInfo geoInfo = GeoInfo.getInstance();
        if (geoInfo != null) {
            map.put("client_ip", geoInfo.getIp());
        }
        if (EventReporter2.installReferer != null) {
            map.put("install_referer", EventReporter2.installReferer);
        }
        map.put("foreground", EventReporter2.foreground ? 1 : 0);
        map.put("jolisource", SdkInfo.getConfig().getSource());
        map.put("os", "Android");
        map.put("platform", "app");
        map.put("user_agent", SdkInfo.getUserAgentString());
        map.put("app_version", SdkInfo.getAppVersion());
        map.put("language", LanguageManager.getCurrentLanguage().getCode());
        map.put("sdk_version", SdkInfo.getSdkVersion());
        map.put("model", Build.MODEL);
        map.put("brand", Build.BRAND);
        map.put("os_version", Build.VERSION.RELEASE);
        map.put("sdk_int", Build.VERSION.SDK_INT);
        map.put("app_id", SdkInfo.getConfigId());
        map.put("sdk_version_code", SdkInfo.getSdkVersionCode());
        map.put("client_time", this.timestamp);
        map.put("adid", AdIdHelper.getCachedAdId());
        map.put("install_id", DeviceIds.getOrCreateInstallId());
        map.put("country", DeviceInfo.getCountry());
        map.put("time_zone", DeviceInfo.getUtcOffset());
        map.put("install_time", DeviceIds.getOrCreateInstallTime());
        // Uses the current clock, not the event timestamp: an install time of 1000 and a build
        // time of 61000 give 60000.
        map.put("install_duration", System.currentTimeMillis() - DeviceIds.getOrCreateInstallTime());
        map.put("topics", SdkExtensionUtil.getSdkInfo());
    }

    public static AnalyticsEvent create(app.config.AnalyticsEvent appInfo, String name, int type, long timestamp, Map extra) {
        return new AnalyticsEvent(appInfo, name, type, timestamp, extra);
    }

    public static AnalyticsEvent createNow(app.config.AnalyticsEvent appInfo, String name, Map extra) {
        return create(appInfo, name, 0, System.currentTimeMillis(), extra);
    }

    private Map getProfileParams() {
        Map map = new HashMap();
        if (appInfo != null) {
            map.put("mp_id", appInfo.getKey());
            map.put("mp_name", appInfo.getModule());
            map.put("mp_type", appInfo.getKind());
            map.putAll(appInfo.getExtras());
            // Elapsed time from the source's creation to this event; for example, created at 1000
            // with an event at 4500 gives 3500.
            map.put("client_duration", timestamp - appInfo.getCreatedAt());
        }
        return map;
    }

    /**
     * Returns only source fields and extras, without the device and common fields. extra must be
     * non-null because HashMap.putAll rejects null.
     */
    public Map getRawParams() {
        Map map = new HashMap();
        map.putAll(getProfileParams());
        map.putAll(extra);
        return map;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    /**
     * The order decides conflicts. A host common param named user_id is overwritten by the SDK's
     * value, and an extra named user_id overwrites both.
     */
    public Map getAllParams(Boolean forHost) {
        Map map = new HashMap();
        map.putAll(EventReporter2.getCommonParams());
        fillCommonParams(map, forHost);
        map.putAll(getProfileParams());
        map.putAll(extra);
        return map;
    }

    public long getTimestamp() {
        return timestamp;
    }

}
