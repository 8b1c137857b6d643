package stubs.hostapi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The host API's analytics events (POST api/app-event): each event the app reports is kept in order, with the
 * headers it came with and the host user its session names (null before login). An event without an action is
 * refused.
 */
public class EventArea implements HostApiServer.Area {
    private static final List<JSONObject> received = new ArrayList<>();

    /** The events received so far, each {"event", "headers", "user"}. */
    public static synchronized List<JSONObject> received() {
        return new ArrayList<>(received);
    }

    @Override
    public boolean handle(HostApiServer.Call call) throws Exception {
        if (!call.is("POST", "/api/app-event")) return false;
        JSONObject event = call.json();
        if (event.optString("action").isEmpty()) throw new HostState.Refused(400, "PARAMETER_ERROR", "an event needs its action");
        JSONObject headers = new JSONObject();
        call.ex.getRequestHeaders().forEach((name, values) -> {
            try {
                headers.put(name.toLowerCase(), String.join(",", values));
            } catch (Exception ignored) {
            }
        });
        synchronized (EventArea.class) {
            received.add(new JSONObject().put("event", event).put("headers", headers).put("user", call.user == null ? JSONObject.NULL : call.user));
        }
        call.ok(null);
        return true;
    }
}
