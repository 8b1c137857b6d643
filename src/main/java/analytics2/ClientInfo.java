package analytics2;

import java.util.Map;

/** The device block of an event upload: which app, OS, version and device sent the batch. */
public class ClientInfo {
    private final String appId;
    private final String os;
    private final String appVersion;
    private final String model;
    private final String brand;
    private final String uuid;
    private final String jsSdkVersion;
    private final Map extra;

    public ClientInfo(String appId, String os, String appVersion, String model, String brand,
                      String uuid, String jsSdkVersion, Map extra) {
        this.appId = appId;
        this.os = os;
        this.appVersion = appVersion;
        this.model = model;
        this.brand = brand;
        this.uuid = uuid;
        this.jsSdkVersion = jsSdkVersion;
        this.extra = extra;
    }

    public String getAppId() {
        return appId;
    }

    public String getOs() {
        return os;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getModel() {
        return model;
    }

    public String getBrand() {
        return brand;
    }

    public String getUuid() {
        return uuid;
    }

    public String getJsSdkVersion() {
        return jsSdkVersion;
    }
}
