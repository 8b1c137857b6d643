package app.abtest;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.archive.Md5Util;
import app.config.SdkInfo;
import app.config.ServerUrls;
import app.prefs.PreferenceStores;
import testing.TestHost;

@RunWith(RobolectricTestRunner.class)
public class AbTestManagerTest {

    private static String exp(int rate, String whiteListed) {
        return "{\"expLayer\":\"expLayer1\",\"rate\":" + rate + ",\"expGroups\":["
                + "{\"groupKey\":\"white\",\"status\":1,\"whiteList\":[\"" + whiteListed + "\"],\"data\":{\"v\":\"w\"}},"
                + "{\"groupKey\":\"b\",\"status\":1,\"data\":{\"v\":\"b\"}}]}";
    }

    private static java.lang.reflect.Field field(Class<?> c, String name) throws Exception {
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Both singletons keep what they loaded for the process; earlier tests may have loaded it. */
    private static void freshManagers() throws Exception {
        field(app.settings.SettingsManager.class, "instance").set(null, null);
        field(AbTestManager.class, "config").set(null, null);
        field(AbTestManager.class, "initialized").set(null, false);
        ((java.util.Map<?, ?>) field(AbTestManager.class, "cache").get(null)).clear();
        ((java.util.Set<?>) field(AbTestManager.class, "records").get(null)).clear();
    }

    @Test
    public void groupsComeFromTheRemoteAbConfigForThisDevice() throws Exception {
        freshManagers();
        TestHost.install(RuntimeEnvironment.getApplication());
        String did = SdkInfo.getDeviceId();
        // The settings the last fetch stored, read by SettingsManager on creation.
        String url = ServerUrls.withBaseUrl("/api/fe-configs/platform_sdk");
        JSONObject settings = new JSONObject().put("ab_config", new JSONObject()
                .put("listed", new JSONObject(exp(0, did)))
                .put("closed", new JSONObject(exp(0, "someone-else")))
                .put("open", new JSONObject("{\"expLayer\":\"expLayer1\",\"rate\":100,"
                        + "\"expGroups\":[{\"groupKey\":\"only\",\"status\":1}]}")));
        PreferenceStores.main().putString("joli_settings_" + Md5Util.md5(url.getBytes()), settings.toString());

        // A whitelisted device gets its group even when the experiment takes no traffic.
        AbConfig listed = AbTestManager.getAbValue("listed");
        assertEquals("white", listed.getGroupKey());
        assertEquals("w", listed.getData().optString("v"));
        // Without traffic and off the whitelist: the default.
        assertEquals("none", AbTestManager.getAbValue("closed").getGroupKey());
        // Full traffic: every device lands in a group.
        assertEquals("only", AbTestManager.getAbValue("open").getGroupKey());
        // An unknown experiment keeps the caller's default data.
        assertEquals(7, AbTestManager.getAbWithDefault("unknown", new JSONObject().put("n", 7)).getData().optInt("n"));
        String records = AbTestManager.toRecordString();
        assertEquals(true, records.contains("listed_white,") && records.contains("closed_none,"));
    }
}
