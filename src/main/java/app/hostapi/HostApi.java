/*
 * Contract the host platform implements to give the SDK a context, the app channel, auth and page
 * opening, native calls and product queries. It also supplies ad, config, game and UI services,
 * login requests, a JavaScript bridge, web view hooks and an event sink. All methods but
 * getMinVersion, getSdkVersion and getLanguage must be implemented. Results come back through
 * JoliCallback or the nested ResultCallback, and ExtraAuthParams carries the user id and extra
 * auth info from a successful login.
 */
package app.hostapi;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavivel.android.sdk.platform.api.AdService;
import com.quavivel.android.sdk.platform.api.HostConfigService;
import com.quavivel.android.sdk.platform.api.HostGameService;
import com.quavivel.android.sdk.platform.api.HostLoginExtraAuthInfo;
import com.quavivel.android.sdk.platform.api.HostUIService;
import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Hook the API of the host platform injected when the SDK initializes
 */

public interface HostApi {

    Context getContext();

    /**
     * @return distribution package name
     */
    String getAppChannel();

    void openAuth(Activity activity, JSONObject authRequest, JoliCallback callback);


    void openPage(Activity activity, JSONObject authRequest, JoliCallback callback);

    /**
     * Call a method that is implemented by the SDK
     * @param action action
     * @param args args
     * @param cb callback after completing call
     */
    void callNative(String action, List args, JoliCallback cb);

    /**
     * Hosts that do not override these get -1 and empty strings.
     */
    default int getMinVersion() {
        return -1;
    }
    default String getSdkVersion(){
        return "";
    }
    AdService getAdService();

    default String getLanguage() {
        return "";
    }

    void queryProducts(List productList, JoliCallback callback);

    HostConfigService getHostConfigService();

    HostGameService getHostGameService();

    HostUIService getHostUIService();

    void setResultCallback(ResultCallback resultCallback);

    /** Asks the host to log the user in; the result's data is ExtraAuthParams on success. */
    void requestLogin(ResultCallback callback);

    JsBridge getJsBridge();

    void attachWebView(WebView webView);

    EventSink getEventSink();

    void registerWebByHostView(WebView view, WebViewClient webClient);


    interface EventSink{
        void onEvent(String eventName, Map extraData);
    }

    interface ResultCallback{
        void onResult(JoliResult result);
    }

    /**
     * invoke returns its result directly as a JSONObject, while invokeAsync delivers it through
     * the callback.
     */
    interface JsBridge{
        JSONObject invoke(String fileName, JSONObject params);

        void invokeAsync(String fileName, JSONObject params,
                         JoliCallback callback);
    }

    /**
     * Immutable pair of user id and extra auth info; both fields are final and hold whatever the
     * constructor received, including null.
     */
    class ExtraAuthParams {

        private final String userId;
        private final HostLoginExtraAuthInfo extraAuthInfo;

        public ExtraAuthParams(String userId, HostLoginExtraAuthInfo extraAuthInfo) {
            this.userId = userId;
            this.extraAuthInfo = extraAuthInfo;
        }

        public String getUserId() {
            return userId;
        }

        public HostLoginExtraAuthInfo getExtraAuthInfo() {
            return extraAuthInfo;
        }
    }
}
