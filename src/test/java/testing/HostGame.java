package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.briretia.paylater.quavivel.QuavivelServiceImpl;
import com.briretia.paylater.quavivel.bean.QuaviVelLoginResult;
import com.quavivel.android.sdk.platform.api.HostMethodService;
import com.quavivel.android.sdk.platform.api.QuavivelConfig;
import com.quavivel.android.sdk.platform.biz.container.QuavivelContainerActivity;
import com.quavivel.android.sdk.platform.biz.container.thirdpartyweb.WebContainerActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.geo.GeoInfo;
import app.prefs.PreferenceStores;
import app.sdk.bridge.CallFactory;
import config.AccountManager;
import config.TokenManager;
import joliboxsdk.QuavivelAuth;
import kotlin.coroutines.Continuation;
import sdk.entry.JoliIniter;
import sdk.entry.QuavivelSdk;
import stubs.hostapi.HostApiServer;
import stubs.platform.PlatformServer;

/**
 * The SDK started through the tree's host (QuavivelServiceImpl) against the stand-in server, a game opened in its
 * container as JoliSchema opens one, and the events the bridge sends to the page (quavivelJSBridge.subscribeHandler).
 */
public final class HostGame {
    private HostGame() {
    }

    /** A new process's start, logged out; the host's auth answers with the partner user, its bridge with hostMethods. */
    public static QuavivelServiceImpl startSdk(String partnerUser, HostMethodService hostMethods) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlatformServer.start();
        Field started = JoliIniter.class.getDeclaredField("initialized");
        started.setAccessible(true);
        ((AtomicBoolean) started.get(null)).set(false);
        TestHost.install(app);
        TokenManager.clearTokenInfo();
        PreferenceStores.launch().putString("__local_user_info", "");
        QuavivelServiceImpl service = new QuavivelServiceImpl(new joliboxconfig.QuavivelConfig());
        service.setAuth(new QuavivelAuth() {
            @Override
            public Object requestAuthCallback(String challenge, String method, Continuation<? super QuaviVelLoginResult> c) {
                return new QuaviVelLoginResult("SUCCESS", null, HostApiServer.codeFor(partnerUser, challenge), null);
            }
        });
        if (hostMethods != null) {
            service.setBridge(hostMethods);
        }
        service.init(app, true);
        Page.waitFor(20000, () -> GeoInfo.getInstance() != null);
        return service;
    }

    /**
     * CallFactory.startCall with the game's schema URL, then the container it started, whose page reports its
     * document ready and its load done as a page does (the container's loading view goes).
     */
    public static Page open(String gameId) throws Exception {
        CallFactory.get().startCall(RuntimeEnvironment.getApplication(),
                new QuavivelConfig("https://game.example/?gameId=" + gameId + "&joliSource=src.e30.sig"));
        Page page = Page.openStarted(QuavivelContainerActivity.class, 20000);
        page.loadToComplete();
        return page;
    }

    /** startSdk, the user logged in, and the app's drama portal, whose page opens the drama (openDramaSync): its screen. */
    public static Activity openDrama(String partnerUser, String dramaId) throws Exception {
        QuavivelServiceImpl service = startSdk(partnerUser, null);
        QuavivelSdk.fetchLoginState(result -> { });
        if (!Page.waitFor(20000, AccountManager::isLoggedIn)) throw new AssertionError("not logged in");
        service.openDrama();
        Page.idle();
        Page portal = Page.openStarted(WebContainerActivity.class, 5000);
        JSONObject opened = portal.sync("openDramaSync", new JSONObject().put("dramaId", dramaId));
        if (opened.getInt("errNo") != 0) throw new AssertionError(opened.toString());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** The data of each event of this name sent to the page so far, in order. */
    public static List<JSONObject> events(String name) throws JSONException {
        String mark = "subscribeHandler('" + name + "',";
        List<JSONObject> found = new ArrayList<>();
        for (String script : RecordingWebView.scripts) {
            if (script.contains(mark)) {
                String rest = script.substring(script.indexOf(mark) + mark.length());
                found.add(new JSONObject(rest.substring(0, rest.lastIndexOf(',', rest.lastIndexOf(")}catch")))));
            }
        }
        return found;
    }

    /** Waits for the event of this name whose data holds the value under the key; null if none comes. */
    public static JSONObject event(String name, String key, String value) throws JSONException {
        JSONObject[] found = new JSONObject[1];
        Page.waitFor(30000, () -> {
            try {
                for (JSONObject data : events(name)) {
                    if (value.equals(data.optString(key))) {
                        found[0] = data;
                    }
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return found[0] != null;
        });
        return found[0];
    }
}
