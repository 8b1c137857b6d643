/*
 * Checks that remote SDK settings fetched from the stub platform server reach the listener
 * registered for a key, and that a second instance built with the same URL returns them without
 * fetching. The test installs the host, sets a source on SdkInfo, and starts the server with one
 * object setting. It then asks for the key before fetching, so the listener is in place, fetches,
 * and polls the updates list until the first object arrives.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.SdkInfo;
import app.config.ServerUrls;
import source.JoliSource;
import stubs.platform.PlatformServer;
import testing.TestHost;

@RunWith(RobolectricTestRunner.class)
public class RemoteSdkSettingsTest {

    @Test
    public void fetchedSettingsNotifyChangedKeysAndAreKeptForTheNextStart() throws Exception {
        TestHost.install(RuntimeEnvironment.getApplication());
        SdkInfo.setJoliSource(JoliSource.of("src.e30.sig"));
        PlatformServer.start();
        PlatformServer.instance().state.putSetting("t_conf", new JSONObject().put("v", 1));
        String url = ServerUrls.withBaseUrl("/api/fe-configs/platform_sdk");

        RemoteSdkSettings settings = new RemoteSdkSettings(url);
        List<JSONObject> updates = new ArrayList<>();
        // No fetch has run yet, so null comes back; this call also registers updates::add for the
        // key, which is how the fetched object reaches the list.
        assertNull(settings.getSettingsObject("t_conf", updates::add));
        settings.fetchSettings(null);
        // The fetch answers asynchronously: the loop waits at most 200 × 50 ms = 10 s, and get(0)
        // below throws if nothing came.
        for (int i = 0; i < 200 && updates.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(1, updates.get(0).getInt("v"));

        // The next start has them before any fetch; a key that is not an object gives the default.
        RemoteSdkSettings next = new RemoteSdkSettings(url);
        assertEquals(1, next.getSettingsObject("t_conf", null).getInt("v"));
        JSONObject fallback = new JSONObject();
        assertEquals(fallback, next.getSettingsOrDefault("no_such_key", fallback, null));
    }
}
