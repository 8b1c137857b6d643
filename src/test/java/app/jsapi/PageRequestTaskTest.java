/*
 * Drives createRequestTaskSync from a logged-in game page against the server's API host and checks
 * the state events that come back. The task helper builds each request, takes the task id from the
 * sync answer and waits for the onRequestTaskStateChange event carrying that id. Login completes
 * first, and then a GET, a POST the server accepts, one it rejects, an unknown route and a body
 * that is not JSON are each sent. A call without a url is checked on its sync answer alone.
 */
package app.jsapi;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.config.ServerUrls;
import testing.HostGame;
import testing.Page;
import testing.RecordingWebView;

/** createRequestTaskSync: the page's request reaches the stand-in server and its state event reaches the page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class PageRequestTaskTest {

    /**
     * Each task targets ServerUrls.getApiHost() plus the path, sends a JSON content type and asks
     * for a json response. The body goes in data as a string, and "" is used for GETs.
     */
    private static JSONObject task(Page page, String method, String path, String data) throws Exception {
        JSONObject params = new JSONObject().put("url", ServerUrls.getApiHost() + path).put("method", method)
                .put("header", new JSONObject().put("Content-Type", "application/json")).put("responseType", "json").put("data", data);
        String id = page.sync("createRequestTaskSync", params).getJSONObject("data").getString("requestTaskId");
        System.gc(); // each call gets its own bridge context, which may be collected before the answer comes
        return HostGame.event("onRequestTaskStateChange", "requestTaskId", id);
    }

    @Test
    public void requestTasksReachTheServerWithTheUsersTokenAndTheirStateReachesThePage() throws Exception {
        HostGame.startSdk("host-user-1", null);
        Page page = HostGame.open("puzzle-2048");
        // The login answer holds only a uuid. Waiting for the onLoginStateChange event with that
        // uuid makes sure login has finished before any request task is created.
        String uuid = page.sync("loginSync", new JSONObject()).getJSONObject("data").getString("uuid");
        HostGame.event("onLoginStateChange", "uuid", uuid);

        JSONObject user = task(page, "GET", "/api/users/info", "");
        assertEquals("success", user.getString("state"));
        assertEquals(200, user.getInt("statusCode"));
        // With responseType json, the event's data holds the server's parsed body, so the user id
        // sits in that body's own data field.
        assertEquals("u1001", user.getJSONObject("data").getJSONObject("data").getString("userId"));

        JSONObject event = task(page, "POST", "/api/base/app-event/v2", "{\"eventType\":\"PAGE_TASK\"}");
        assertEquals("SUCCESS", event.getJSONObject("data").getString("code"));
        // An empty event object still comes back as a task event. The server's verdict is read
        // from the body's code, here INVALID_PARAM.
        assertEquals("INVALID_PARAM", task(page, "POST", "/api/base/app-event/v2", "{}").getJSONObject("data").getString("code"));

        JSONObject missing = task(page, "GET", "/api/no-such-route", "");
        // An unknown route ends the task in state "fail" while still reporting the HTTP status,
        // 404.
        assertEquals("fail", missing.getString("state"));
        assertEquals(404, missing.getInt("statusCode"));
        JSONObject badBody = task(page, "POST", "/api/base/app-event/v2", "not json");
        assertEquals(400, badBody.getInt("statusCode"));
        assertEquals("fail", badBody.getString("state"));

        // Without a url no task is created. The sync answer itself is the error, with errNo -1 and
        // org.json's message after a fixed prefix.
        JSONObject noUrl = page.sync("createRequestTaskSync", new JSONObject().put("method", "GET"));
        assertEquals(-1, noUrl.getInt("errNo"));
        assertEquals("Failed to process request task: No value for url", noUrl.getString("errMsg"));
    }
}
