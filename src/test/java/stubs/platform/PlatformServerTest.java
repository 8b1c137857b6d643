package stubs.platform;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

/** Through HTTPS to the code's own host name, as the SDK calls it (hosts file and trust store from the pom). */
public class PlatformServerTest {
    @BeforeClass
    public static void up() throws Exception {
        PlatformServer.start();
    }

    private static JSONObject call(String method, String path, String token, String body) throws Exception {
        HttpsURLConnection c = (HttpsURLConnection) new URL("https://app.demosdk.example" + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("x-joli-token", token);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("content-type", "application/json");
            try (OutputStream os = c.getOutputStream()) { os.write(body.getBytes(StandardCharsets.UTF_8)); }
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return new JSONObject(out.toString(StandardCharsets.UTF_8));
    }

    private static String login(String partnerUser) throws Exception {
        return call("POST", "/api/auth/partner/init", null, "{\"authCode\":\"" + partnerUser + "\"}").getJSONObject("data").getString("joliToken");
    }

    @Test
    public void favouriteSavedThenListedThenRemoved() throws Exception {
        String token = login("host-user-1");
        call("POST", "/api/content/favorite/act", token, "{\"itemType\":\"DRAMA\",\"itemId\":\"d200\",\"action\":\"SAVE\"}");
        assertEquals("d200", call("GET", "/api/content/favorite/list?itemType=DRAMA", token, null)
                .getJSONObject("data").getJSONArray("items").getJSONObject(0).getString("itemId"));
        assertEquals(true, call("GET", "/api/dramas/d200/detail?episodeNum=1", token, null).getJSONObject("data").getBoolean("collected"));
        call("POST", "/api/content/favorite/act", token, "{\"itemType\":\"DRAMA\",\"itemId\":\"d200\",\"action\":\"UNSAVE\"}");
        assertEquals(0, call("GET", "/api/content/favorite/list", token, null).getJSONObject("data").getJSONArray("items").length());
        assertEquals("UNAUTHORIZED", call("GET", "/api/content/favorite/list", null, null).getString("code"));
    }

    @Test
    public void gemUnlockChargesOnlyLockedEpisodesAndRefusesWithoutBalance() throws Exception {
        String token = login("new-partner-user");   // a new user starts with 30 gems (users.json newUser)
        // d100: episodes 1-3 free, 10 gems each after; 3..4 costs one episode only
        JSONObject r = call("POST", "/api/joli-gem/unlock", token,
                "{\"type\":\"DRAMA_EPISODE\",\"reqId\":\"r1\",\"dramaInfo\":{\"dramaId\":\"d100\",\"episodeFrom\":3,\"episodeTo\":4}}");
        assertEquals(10, r.getJSONObject("data").getInt("quantity"));
        assertEquals(20, call("GET", "/api/users/digital-assets", token, null).getJSONObject("data").getInt("gemBalance"));
        assertEquals("SUCCESS", call("GET", "/api/dramas/d100/episodes/4/play", token, null).getString("code"));
        assertEquals("INSUFFICIENT_BALANCE", call("POST", "/api/joli-gem/unlock", token,
                "{\"type\":\"DRAMA_EPISODE\",\"reqId\":\"r2\",\"dramaInfo\":{\"dramaId\":\"d100\",\"episodeFrom\":5,\"episodeTo\":7}}").getString("code"));
        assertEquals("EPISODE_LOCKED", call("GET", "/api/dramas/d100/episodes/5/play", token, null).getString("code"));
    }
}
