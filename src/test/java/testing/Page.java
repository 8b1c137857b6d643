package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.alibaba.android.arouter.launcher.ARouter;
import com.briretia.paylater.moudle.main.ui.MainActivity;
import com.briretia.paylater.quavivel.QuaviVelInitialActivity;
import com.quavivel.android.sdk.platform.api.QuavivelSDKProvider;
import com.quavivel.android.sdk.platform.biz.container.thirdpartyweb.WebContainerActivity;
import com.quavivel.android.sdk.platform.biz.container.loading.GameLoadingView;
import com.quavivel.android.sdk.platform.biz.container.loading.MiniAppLoadingView;
import com.quavivel.android.sdk.platform.common.moduleapi.IJSSDKModule;

import app.webview.JoliWebView;
import app.webview.JsBridge;
import core.SdkContext;
import sdk.entry.JoliIniter;
import sdk.entry.QuavivelSdk;
import config.AccountManager;
import config.TokenInfo;
import config.TokenManager;
import stubs.hostapi.HostApiServer;
import stubs.platform.PlatformServer;
import stubs.platform.PlatformState;

/**
 * The page side of an opened container under Robolectric, where no JS runs: it calls the SDK's own entry points as a
 * page does: the WebView's resource requests, the JS interface JoliAndroidSDKBridge (documentReady, publish, invoke)
 * and the sync prompt("invoke", ...). Async answers are read from the scripts the SDK evaluates (RecordingWebView).
 */
public final class Page {
    private static final AtomicLong callbackIds = new AtomicLong(100);
    private final ActivityController<? extends Activity> controller;
    public Activity activity;
    public JoliWebView webView;

    private Page(ActivityController<? extends Activity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    /** The SDK started against the stand-in server (as a guest), with the remote JS-SDK bundle its settings name in place. */
    public static void startSdk() throws Exception {
        startSdk(new QuavivelSDKProvider() {
        });
    }

    /** As startSdk, with the host's services the provider gives. */
    public static void startSdk(QuavivelSDKProvider host) throws Exception {
        PlatformServer.start();
        QuavivelSdk.init(RuntimeEnvironment.getApplication(), "src.e30.sig", host);
        if (!waitFor(60000, () -> IJSSDKModule.get().getBundleInfo(SdkContext.getInstance(), "").getType() == IJSSDKModule.BaseBundleType.UPDATE)) {
            throw new AssertionError("no JS-SDK bundle");
        }
    }

    /** As startSdk, for a user who logged in through the host earlier (the tokens stored); returns the platform user id. */
    public static String startSdkAs(String partnerUser) throws Exception {
        PlatformServer.start();
        PlatformState server = PlatformServer.instance().state;
        JSONObject login = server.partnerInit(partnerUser, "host");
        TestHost.install(RuntimeEnvironment.getApplication());
        TokenManager.saveTokenInfo(new TokenInfo(login.getString("joliToken"), login.getString("joliRefreshToken"),
                login.getLong("refreshTokenExpireAt")));
        startSdk();
        if (!waitFor(20000, AccountManager::isLoggedIn)) throw new AssertionError("not logged in");
        return server.userOf(login.getString("joliToken"));
    }

    /** The app's start (PaylaterApp, its main screen at /path/main) opens the mini-app entry screen
     *  (/path/quavivel_initial_page) with the given type, which starts the SDK and opens its portal: the portal's page, once
     *  the SDK holds its JS-SDK bundle. */
    public static Page portal(String type) throws Exception {
        HostApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/path/main").navigation(app);
        Activity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ARouter.getInstance().build("/path/quavivel_initial_page").withString("arg_quavivel_type", type).navigation(main);
        Robolectric.buildActivity(QuaviVelInitialActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        if (!waitFor(60000, () -> JoliIniter.isInitialized()
                && IJSSDKModule.get().getBundleInfo(SdkContext.getInstance(), "").getType() == IJSSDKModule.BaseBundleType.UPDATE)) {
            throw new AssertionError("no JS-SDK bundle");
        }
        waitFor(3000, () -> shadowOf(app).peekNextStartedActivity() != null);
        return openStarted(WebContainerActivity.class, 5000);
    }

    /** Builds the container activity that the SDK started last, and waits until it loaded its page URL. */
    public static Page openStarted(Class<? extends Activity> type, long millis) {
        Page page = started(type);
        waitFor(millis, () -> page.loadedUrl() != null);
        return page;
    }

    /** Builds the container activity that the SDK started last. */
    public static Page started(Class<? extends Activity> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("not started: " + type.getSimpleName() + ", got " + intent);
        }
        return new Page(Robolectric.buildActivity(type, intent).setup());
    }

    /** The device turns to the given qualifiers (e.g. "+land") and the system hands the activity the new configuration, or
     *  builds it anew where its manifest entry declares no such change. */
    public void turn(String qualifiers) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        controller.configurationChange();
        activity = controller.get();
        idle();
    }

    /** The URL the container's WebView loaded, or null. */
    public String loadedUrl() {
        webView = find(activity.getWindow().getDecorView());
        return webView == null ? null : shadowOf(webView).getLastLoadedUrl();
    }

    private static JoliWebView find(View v) {
        if (v instanceof JoliWebView) return (JoliWebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                JoliWebView w = find(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    private JsBridge bridge() {
        return (JsBridge) shadowOf(webView).getJavascriptInterface("JoliAndroidSDKBridge");
    }

    /** A GET the page makes (document, script, style); null when the WebView would fetch it itself. */
    public WebResourceResponse get(String url) {
        Uri uri = Uri.parse(url);
        return shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView, new WebResourceRequest() {
            public Uri getUrl() { return uri; }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        });
    }

    public String text(String url) throws Exception {
        WebResourceResponse r = get(url);
        if (r == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = r.getData()) {
            in.transferTo(out);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    public void documentReady() {
        bridge().onDocumentReady("{}");
        idle();
    }

    public void publish(String event, JSONObject params) throws Exception {
        bridge().publish(new JSONObject().put("event", event).put("webviewIds", new JSONArray().put(webView.getWebViewId()))
                .put("paramsString", params.toString()).toString());
        idle();
    }

    /** prompt("invoke", {event, paramsString}): the sync API's answer. */
    public JSONObject sync(String event, JSONObject params) throws Exception {
        String[] answer = new String[1];
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            public void onJsResultComplete(JsResult r) {
                answer[0] = ((JsPromptResult) r).getStringResult();
            }
        });
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, loadedUrl(), "invoke",
                new JSONObject().put("event", event).put("paramsString", params.toString()).toString(), result);
        return new JSONObject(answer[0]);
    }

    /** JoliAndroidSDKBridge.invoke({callbackId, event, paramsString}): the answer the SDK hands back, or null. */
    public JSONObject async(String event, JSONObject params, long millis) throws Exception {
        String mark = "invokeHandler(" + send(event, params) + ",";
        String[] found = new String[1];
        waitFor(millis, () -> (found[0] = RecordingWebView.find(mark)) != null);
        if (found[0] == null) return null;
        String s = found[0].substring(found[0].indexOf(mark) + mark.length());
        return new JSONObject(s.substring(0, s.lastIndexOf(")}catch")));
    }

    /** The user closes the screen: it pauses, stops and is destroyed. */
    public void close() {
        controller.pause().stop().destroy();
    }

    /** The async call alone, as a page that goes on without waiting for its answer; returns its callback id. */
    public long send(String event, JSONObject params) throws Exception {
        long id = callbackIds.incrementAndGet();
        bridge().invoke(new JSONObject().put("callbackId", id).put("event", event).put("paramsString", params.toString()).toString());
        return id;
    }

    /** The page is ready and reports its load done; true once the container took its loading views away. */
    public boolean loadToComplete() throws Exception {
        documentReady();
        publish("cpLoadProgressEvent", new JSONObject().put("params", new JSONObject().put("progress", 100)));
        return waitFor(5000, () -> view(GameLoadingView.class) == null && view(MiniAppLoadingView.class) == null);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done() or the time is up; returns done(). */
    public static boolean waitFor(long millis, BooleanSupplier done) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // The main looper's clock goes on with the real one, so posted delays come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return done.getAsBoolean();
    }

    /** The view of the given type among the container's views, or null. */
    public <T extends View> T view(Class<T> type) {
        return viewIn(activity.getWindow().getDecorView(), type);
    }

    private static <T extends View> T viewIn(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup && !(v instanceof WebView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = viewIn(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }
}
