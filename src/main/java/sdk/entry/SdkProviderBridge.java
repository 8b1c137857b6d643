/*
 * Adapts the host app's QuavivelSDKProvider to the HostApi that the rest of the SDK calls. Most
 * methods ask the provider for a service on every call, forward the request, and turn the host's
 * string result code into a JoliResult. Success carries the payload as JSON, other codes pass
 * through as failures, and a missing service yields a fixed failure code or a fallback value. The
 * event service and event sink are created on first use and kept in volatile fields, while each
 * getJsBridge call builds a new bridge. Login goes to the host login service when there is one;
 * otherwise the callback is registered with PlatformService.
 */
package sdk.entry;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavivel.android.sdk.platform.api.AdService;
import com.quavivel.android.sdk.platform.api.EventService;
import com.quavivel.android.sdk.platform.api.HostConfigService;
import com.quavivel.android.sdk.platform.api.HostGameService;
import com.quavivel.android.sdk.platform.api.HostLoginExtraAuthInfo;
import com.quavivel.android.sdk.platform.api.HostLoginResult;
import com.quavivel.android.sdk.platform.api.HostMethodService;
import com.quavivel.android.sdk.platform.api.HostUIService;
import com.quavivel.android.sdk.platform.api.QuavivelSDKProvider;
import com.quavivel.android.sdk.platform.api.LoginService;
import com.quavivel.android.sdk.platform.api.PayResult;
import com.quavivel.android.sdk.platform.api.PaymentService;
import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import app.hostapi.HostApi;
import app.language.LanguageManager;
import app.logging.AppLogger;
import app.sdk.bridge.PlatformService;

/** @hide */
final class SdkProviderBridge implements HostApi {

    /**
     * The context given to init; only requestLogin uses it, while getContext returns appContext.
     */
    final Context context;

    private volatile HostApi.EventSink eventListener;
    /**
     * Cached once the provider returns non-null; while it is null, the provider is asked again on
     * every lookup.
     */
    private volatile EventService eventService;

    final QuavivelSDKProvider provider;

    final Context appContext;

    SdkProviderBridge(QuavivelSDKProvider provider, Context appContext, Context context) {
        this.provider = provider;
        this.appContext = appContext;
        this.context = context;
    }

    /**
     * Static accessor through which EventForwarder reaches the private resolver.
     */
    static EventService getEventService(SdkProviderBridge bridge) {
        return bridge.resolveEventService();
    }

    /**
     * Example: a provider that never supplies an event service is asked again on each forwarded
     * event, and each of those events is dropped.
     */
    private EventService resolveEventService() {
        if (eventService == null) {
            eventService = provider.getEventService();
        }
        return eventService;
    }

    @Override
    public void queryProducts(List productIds, final JoliCallback callback) {
        // The payment service is looked up on each call and not cached, so a host may supply it
        // later.
        PaymentService ps = provider.getPaymentService();
        if (ps == null) {
            callback.onResult(JoliResult.fail("FAIL_NOT_IMPL", "host not implement payment", null));
            return;
        }
        ps.requestIAPProductDetails(productIds, new PaymentService.IAPProductInfoRequestCallback() {

            @Override
            public void onIAPProductInfoResponse(String resultCode, String subCode, List list) {
                // Everything in the handler is inside the try, so a null resultCode, a list
                // element that is not a ProductInfo, or a JSON error each ends as
                // UNKNOWN_EXCEPTION with the exception text.
                try {
                    // Any code other than SUCCESS, in any letter case, is passed on as the failure
                    // code, with subCode as the message.
                    if (!resultCode.equalsIgnoreCase("SUCCESS")) {
                        callback.onResult(JoliResult.fail(resultCode, subCode, null));
                        return;
                    }

                    // An empty list is not a failure: it yields success with an empty object.
                    if (list == null) {
                        callback.onResult(JoliResult.fail("FAIL_EMPTY", "product info is empty", null));
                        return;
                    }

                    JSONObject map = new JSONObject();
                    final Iterator itr = list.iterator();
                    while (itr.hasNext()) {
                        PaymentService.ProductInfo info = (PaymentService.ProductInfo) itr.next();
                        // Keyed by product id: for the list [A, B] the result is {A: A.toJSON(),
                        // B: B.toJSON()}, and a repeated id keeps the last entry.
                        map.put(info.getProductId(), info.toJSON());
                    }

                    callback.onResult(JoliResult.success(map));
                } catch (Exception e) {
                    AppLogger.error("JoliIniter", " onIAPProductInfoResponse fail " + e, e);
                    callback.onResult(JoliResult.fail("UNKNOWN_EXCEPTION", e.toString(), null));
                }
            }

        });
    }

    @Override
    public void callNative(String method, List params, final JoliCallback callback) {
        PaymentService ps = provider.getPaymentService();
        if (ps == null) {
            callback.onResult(JoliResult.fail("FAIL_NOT_IMPL", "host not implement payment", null));
            return;
        }
        ps.requestIAPSubscriptionDetails(method, params, new PaymentService.IAPSubscriptionInfoRequestCallback() {

            @Override
            public void onIAPSubscriptionInfoResponse(String resultCode, String subCode, List list) {
                try {
                    if (!resultCode.equalsIgnoreCase("SUCCESS")) {
                        callback.onResult(JoliResult.fail(resultCode, subCode, null));
                        return;
                    }

                    if (list == null) {
                        callback.onResult(JoliResult.fail("FAIL_EMPTY", "product info is empty", null));
                        return;
                    }

                    JSONObject map = new JSONObject();
                    final Iterator itr = list.iterator();
                    while (itr.hasNext()) {
                        // Every element is expected to be a SubscriptionInfo; anything else throws
                        // and is reported as UNKNOWN_EXCEPTION.
                        PaymentService.SubscriptionInfo info = (PaymentService.SubscriptionInfo) itr.next();
                        map.put(info.getBasePlanId(), info.toJSON());
                    }

                    callback.onResult(JoliResult.success(map));
                } catch (Exception e) {
                    AppLogger.error("JoliIniter", " onIAPProductInfoResponse fail " + e, e);
                    callback.onResult(JoliResult.fail("UNKNOWN_EXCEPTION", e.toString(), null));
                }
            }

        });
    }

    @Override
    public JsBridge getJsBridge() {
        // Builds a new bridge per call. The host method service is read once, when the bridge is
        // built, so a service the provider supplies later is not seen by bridges made earlier.
        return new JsBridge() {

            HostMethodService hms = provider.getHostMethodService();

            @Override
            public JSONObject invoke(String method, JSONObject args) {
                if (hms != null) {
                    return hms.invokeSync(method, args);
                } else {
                    // Without a host method service, a synchronous call returns null rather than a
                    // failure result.
                    return null;
                }
            }

            @Override
            public void invokeAsync(String method, JSONObject args, final JoliCallback callback) {
                if (hms != null) {
                    hms.invokeAsync(method, args, new HostMethodService.HostMethodCallback() {

                        @Override
                        public void onResult(String code, String message, JSONObject data) {
                            // Codes are compared ignoring case; on failure the host message
                            // becomes the failure message and no data is passed.
                            if (code.equalsIgnoreCase("SUCCESS")) {
                                callback.onResult(JoliResult.success(data));
                            } else {
                                callback.onResult(JoliResult.fail(code, message, null));
                            }
                        }

                    });
                } else {
                    callback.onResult(JoliResult.fail("FAIL_SERVICE_NULL", "getHostMethodService fail", null));
                }
            }
        };
    }

    @Override
    public EventSink getEventSink() {
        // Built on first use and then reused; the sink forwards through this bridge's cached event
        // service.
        if (eventListener == null) {
            eventListener = new EventForwarder(this);
        }
        return eventListener;
    }

    @Override
    public void openPage(Activity activity, JSONObject params, final JoliCallback callback) {
        // Unlike queryProducts, failure results here carry an empty JSON object as data, and a
        // success without a PayResult also gives an empty object.
        if (provider.getPaymentService() == null) {
            callback.onResult(JoliResult.fail("FAIL_NOT_IMPL",
                    "host not implement payment", new JSONObject()));
            return;
        }

        // A subscription purchase goes through requestSubscriptionPayment, while openAuth below
        // uses requestPayment with the same result handling.
        provider.getPaymentService().requestSubscriptionPayment(activity, params, new PaymentService.PayResultCallback() {

            @Override
            public void onResult(String resultCode, String subCode, PayResult payResult) {
                if (resultCode.equalsIgnoreCase("success")) {
                    if (payResult != null) {
                        callback.onResult(JoliResult.success(payResult.getResultJSON()));
                    } else {
                        callback.onResult(JoliResult.success(new JSONObject()));
                    }
                } else {
                    callback.onResult(JoliResult.fail(resultCode, subCode, new JSONObject()));
                }
            }
        });
    }

    @Override
    public void openAuth(final Activity activity, final JSONObject params, final JoliCallback callback) {
        if (provider.getPaymentService() == null) {
            callback.onResult(JoliResult.fail("FAIL_NOT_IMPL",
                    "host not implement payment", new JSONObject()));
            return;
        }

        provider.getPaymentService().requestPayment(activity, params, new PaymentService.PayResultCallback() {

            @Override
            public void onResult(String resultCode, String subCode, PayResult payResult) {
                if (resultCode.equalsIgnoreCase("success")) {
                    if (payResult != null) {
                        callback.onResult(JoliResult.success(payResult.getResultJSON()));
                    } else {
                        callback.onResult(JoliResult.success(new JSONObject()));
                    }
                } else {
                    callback.onResult(JoliResult.fail(resultCode, subCode, new JSONObject()));
                }
            }
        });
    }

    @Override
    public AdService getAdService() {
        return provider.getAdService();
    }

    @Override
    public HostGameService getHostGameService() {
        return provider.getHostGameService();
    }

    @Override
    public HostConfigService getHostConfigService() {
        return provider.getHostConfigService();
    }

    @Override
    public HostUIService getHostUIService() {
        return provider.getHostUIService();
    }

    @Override
    public void registerWebByHostView(WebView webView, WebViewClient webViewClient) {
        // With no ad service, the WebView is not registered anywhere and the call does nothing.
        AdService adService = provider.getAdService();
        if (adService != null) {
            adService.registerWebByHostView(webView, webViewClient);
        }
    }

    @Override
    public void attachWebView(WebView webview) {
        AdService adService = provider.getAdService();
        if (adService != null) {
            // Same as registerWebByHostView, but with no WebViewClient.
            adService.registerWebByHostView(webview, null);
        }
    }

    @Override
    public Context getContext() {
        return appContext;
    }

    @Override
    public String getLanguage() {
        // Taken from the SDK's LanguageManager, not from the host provider.
        return LanguageManager.getCurrentLanguage().getCode();
    }

    @Override
    public String getAppChannel() {
        HostConfigService hcs = provider.getHostConfigService();
        if (hcs != null) {
            return hcs.getAppChannel();
        }
        // Empty string when the host has no config service.
        return "";
    }

    @Override
    public void setResultCallback(ResultCallback resultCallback) {
        // Without a host login service, login results reach the SDK through PlatformService.
        PlatformService.get().registerListener(resultCallback);
    }

    @Override
    public void requestLogin(final ResultCallback callback) {
        // The host login service receives the caller's context from init, not appContext.
        if (provider.getLoginService() != null) {
            provider.getLoginService().requestLogin(context, new LoginService.LoginResultCallback() {

                @Override
                public void onResult(String code, String message, HostLoginResult loginResult) {
                    // A null result is a failure whatever the code. Its message joins code and
                    // message with a comma: code CANCEL and message closed give "CANCEL,closed".
                    if (loginResult == null) {
                        AppLogger.info("JoliIniter", "login result code:" + code + " msg:" + message);
                        callback.onResult(JoliResult.fail("FAIL_NO_RESULT", code + "," + message, null));
                    } else {
                        AppLogger.info("JoliIniter", "login result code:" + code + " msg:" + message);
                        // Unlike the other callbacks here, this check is case-sensitive, so
                        // "success" in lower case is treated as a failure.
                        if ("SUCCESS".equals(code)) {
                            HostLoginExtraAuthInfo extraInfo = loginResult.getExtraAuthInfo();
                            // Success carries the host's auth code and extra auth info, wrapped in
                            // ExtraAuthParams.
                            callback.onResult(JoliResult.success(new ExtraAuthParams(loginResult.getAuthCode(), extraInfo)));
                        } else {
                            callback.onResult(JoliResult.fail(code, message, null));
                        }
                    }

                }
            });
        } else {
            // Without a host login service nothing is requested: the callback is only registered
            // with PlatformService and gets no immediate result.
            PlatformService.get().registerListener(callback);
        }
    }
}
