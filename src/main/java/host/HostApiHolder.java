package host;

import app.hostapi.HostApi;

/**
 * Holds the host's HostApi, set once by JoliIniter when the SDK starts; SdkContext reads it.
 */
public final class HostApiHolder {

    private static volatile HostApi hostApi;

    private HostApiHolder() {
    }

    public static void setHostApi(HostApi api) {
        hostApi = api;
    }

    /** Null until the SDK has been started. */
    public static HostApi getHostApi() {
        return hostApi;
    }
}
