package core;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavivel.android.sdk.platform.api.AdService;
import com.quavivel.android.sdk.platform.api.HostConfigService;
import com.quavivel.android.sdk.platform.api.HostGameService;
import com.quavivel.android.sdk.platform.api.HostUIService;
import com.quavivel.android.sdk.platform.api.core.JoliCallback;

import java.util.List;

import app.archive.RegionInfo;
import app.archive.RegionLoader;
import app.hostapi.HostApi;
import host.HostApiHolder;
import launch.LaunchContext;

/**
 * The SDK's view of its host: the services of the HostApi that JoliIniter stored in
 * HostApiHolder. getInstance() is the global context; an instance built from a LaunchContext
 * (fromLaunch, or IBridgeModule.BridgeHandler) reaches the same host and also carries that launch
 * (getBizContext). Before the SDK starts there is no HostApi, and the host getters answer null.
 */
public class SdkContext {

    private static final SdkContext GLOBAL = new SdkContext(null);

    private final LaunchContext launchContext;

    public SdkContext(LaunchContext launchContext) {
        this.launchContext = launchContext;
    }

    public static SdkContext getInstance() {
        return GLOBAL;
    }

    public static SdkContext fromLaunch(LaunchContext launchContext) {
        return new SdkContext(launchContext);
    }

    public static HostApi getHostApi() {
        return HostApiHolder.getHostApi();
    }

    /** The launch this context belongs to; null for the global context. */
    public LaunchContext getBizContext() {
        return launchContext;
    }

    public Context getAppContext() {
        HostApi api = getHostApi();
        if (api == null || api.getContext() == null) {
            return null;
        }
        return api.getContext().getApplicationContext();
    }

    public HostUIService getHostUIService() {
        HostApi api = getHostApi();
        return api == null ? null : api.getHostUIService();
    }

    public HostConfigService getHostConfigService() {
        HostApi api = getHostApi();
        return api == null ? null : api.getHostConfigService();
    }

    public HostGameService getHostGameService() {
        HostApi api = getHostApi();
        return api == null ? null : api.getHostGameService();
    }

    public AdService getAdService() {
        HostApi api = getHostApi();
        return api == null ? null : api.getAdService();
    }

    public HostApi.EventSink getEventSink() {
        HostApi api = getHostApi();
        return api == null ? null : api.getEventSink();
    }

    /** The host's distribution channel (HostApi.getAppChannel). */
    public String getChannel() {
        HostApi api = getHostApi();
        return api == null ? null : api.getAppChannel();
    }

    /** The channel the host's config service names. */
    public String getChannelName() {
        HostConfigService config = getHostConfigService();
        return config == null ? "" : config.getAppChannel();
    }

    /** The host app's version code from its package info; -1 when unknown. */
    public int getVersionCodeFromHost() {
        RegionInfo info = RegionLoader.load(getAppContext());
        return info == null ? -1 : (int) info.getVersionCode();
    }

    /** The host app's version name from its package info; empty when unknown. */
    public String getAppVersionName() {
        RegionInfo info = RegionLoader.load(getAppContext());
        return info == null ? "" : info.getAppVersion();
    }

    public void queryProductInfo(List productIds, JoliCallback callback) {
        getHostApi().queryProducts(productIds, callback);
    }

    public void registerWebByHostView(WebView webView, WebViewClient client) {
        HostApi api = getHostApi();
        if (api != null) {
            api.registerWebByHostView(webView, client);
        }
    }

    public void unregisterWebByHostView(WebView webView) {
        AdService adService = getAdService();
        if (adService != null) {
            adService.unregisterWebByHostView(webView);
        }
    }
}
