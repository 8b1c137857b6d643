package stubs.hostapi;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The host API's deals: the promos of a deals location (the deals screen's tabs ATOME_DEAL and MERCHANT_DEAL), read
 * from stubs/data/host/deals.json. A deal shows from its startTime until its endTime (ms since 1970, both optional).
 * Other promo locations are left to the other areas.
 */
class DealsArea implements HostApiServer.Area {
    private JSONObject locations;

    @Override
    public boolean handle(HostApiServer.Call call) throws Exception {
        String p = call.path.startsWith("/") ? call.path : "/" + call.path;
        if (!call.method.equals("GET") || !p.equals("/api/content-operation/promos")) return false;
        JSONArray deals = locations().optJSONArray(call.query.get("location"));
        if (deals == null) return false;
        long now = System.currentTimeMillis();
        JSONArray current = new JSONArray();
        for (int i = 0; i < deals.length(); i++) {
            JSONObject d = deals.getJSONObject(i);
            if (d.optLong("startTime", Long.MIN_VALUE) <= now && now < d.optLong("endTime", Long.MAX_VALUE)) current.put(d);
        }
        call.ok(new JSONObject().put("deals", current));
        return true;
    }

    private synchronized JSONObject locations() throws Exception {
        if (locations == null) {
            File f = new File(new File(System.getProperty("stubs.platform.data", "stubs/data"), "host"), "deals.json");
            locations = new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        }
        return locations;
    }
}
