package app.archive;

/** The host app's build as installed: distribution channel, version code and version name. */
public class RegionInfo {
    private final String channel;
    private final long versionCode;
    private final String appVersion;

    public RegionInfo(String channel, long versionCode, String appVersion) {
        this.channel = channel;
        this.versionCode = versionCode;
        this.appVersion = appVersion;
    }

    public String getChannel() {
        return channel;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public String getAppVersion() {
        return appVersion;
    }
}
