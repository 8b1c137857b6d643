package stubs.hostapi;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import h5.ActionEvent;
import h5.RedirectRequest;
import k5.ActionFormHandler;

/**
 * The host API's payment-method calls: each logged-in user's payment methods (bank accounts and cards) with the
 * method types the app offers, deleting one, setting one as the default of its type, and the page broadcasts.
 * Data from stubs/data/host/payments.json; state in memory. A bank account is unlinked at its bank: its delete answers
 * PROCESSING with the action form the app runs (the bank's page, which the payment gateway runs), and the delete ends
 * with the gateway's step for that page: SUCCESS (the account is gone) once the gateway completed it, FAILED once the
 * gateway refused it; until then its result is PROCESSING. A card goes at once. A test's own call
 * ({@link #failDelete}) makes a delete fail.
 */
public class PaymentArea implements HostApiServer.Area {
    private static final Map<String, List<JSONObject>> assets = new HashMap<>();
    private static final Map<String, JSONObject> deletes = new HashMap<>();      // reference -> asset, user
    private static final Map<String, String> failing = new HashMap<>();          // payment method id -> message
    private static JSONObject data;

    /** The next delete of [paymentMethodId] fails with [message] (a card's at once, a bank account's when its step ends). */
    public static synchronized void failDelete(String paymentMethodId, String message) {
        failing.put(paymentMethodId, message);
    }

    @Override
    public boolean handle(HostApiServer.Call call) throws Exception {
        String p = call.path.startsWith("/") ? call.path : "/" + call.path;
        if (!p.startsWith("/api/payment-methods") && !p.equals("/api/broadcasts")) return false;
        if (call.user == null) throw new HostState.Refused(401, "UNAUTHORIZED", "not logged in");
        synchronized (PaymentArea.class) {
            load();
            List<JSONObject> mine = assets.computeIfAbsent(call.user, u -> new ArrayList<>());
            settle(call.user, mine);
            if (call.is("GET", "/api/payment-methods")) call.ok(methods(mine, call.query.get("scenario")));
            else if (call.is("GET", "/api/broadcasts")) call.ok(new JSONObject().put("broadcasts",
                    data.getJSONObject("broadcasts").optJSONArray(call.query.getOrDefault("location", ""))));
            else if (call.is("POST", "/api/payment-methods/delete")) call.ok(delete(call, mine));
            else if (call.is("POST", "/api/payment-methods/delete/result")) call.ok(result(call));
            else if (call.is("POST", "/api/payment-methods/set-as-default")) {
                JSONObject asset = find(mine, call.json().optString("paymentMethodId"));
                for (JSONObject a : mine) {
                    if (a.optString("paymentMethodType").equals(asset.optString("paymentMethodType"))) a.put("primary", a == asset);
                }
                call.ok(null);
            } else return false;
        }
        return true;
    }

    private static void load() throws Exception {
        if (data != null) return;
        File f = new File(new File(System.getProperty("stubs.platform.data", "stubs/data"), "host"), "payments.json");
        data = new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        JSONObject all = data.getJSONObject("assets");
        for (String user : all.keySet()) {
            List<JSONObject> list = new ArrayList<>();
            JSONArray a = all.getJSONArray(user);
            for (int i = 0; i < a.length(); i++) list.add(a.getJSONObject(i));
            assets.put(user, list);
        }
    }

    /** The user's methods and the types offered in [scenario] (a type that names no scenarios is offered in all). */
    private static JSONObject methods(List<JSONObject> mine, String scenario) throws Exception {
        JSONArray types = new JSONArray();
        JSONArray all = data.getJSONArray("paymentMethodTypes");
        for (int i = 0; i < all.length(); i++) {
            JSONArray in = all.getJSONObject(i).optJSONArray("scenarios");
            boolean offered = in == null || scenario == null;
            for (int k = 0; in != null && k < in.length(); k++) offered |= in.optString(k).equals(scenario);
            if (offered) types.put(all.getJSONObject(i));
        }
        return new JSONObject().put("switchResult", data.getString("switchResult")).put("usedPaymentMethods", new JSONArray(mine))
                .put("paymentConfig", new JSONObject().put("paymentMethodTypes", types));
    }

    private static JSONObject find(List<JSONObject> mine, String id) throws HostState.Refused {
        for (JSONObject a : mine) if (a.optString("paymentMethodId").equals(id)) return a;
        throw new HostState.Refused(404, "PAYMENT_METHOD_NOT_FOUND", "no payment method " + id);
    }

    private static JSONObject delete(HostApiServer.Call call, List<JSONObject> mine) throws Exception {
        JSONObject asset = find(mine, call.json().optString("paymentMethodId"));
        String id = asset.optString("paymentMethodId"), type = asset.optString("paymentMethodType");
        String ref = "DEL-" + id + "-" + (deletes.size() + 1);
        JSONObject answer = new JSONObject().put("referenceNo", ref).put("paymentMethodType", type);
        if (!type.equals("EDDA")) {
            String failure = failing.remove(id);
            if (failure != null) throw new HostState.Refused(400, "DELETE_FAILED", failure);
            mine.remove(asset);
            return answer.put("deleteStatus", "SUCCESS");
        }
        String page = call.base() + "/edda/unlink?ref=" + ref;
        deletes.put(ref, new JSONObject().put("id", id).put("user", call.user).put("page", page));
        return answer.put("deleteStatus", "PROCESSING").put("actionForm", new JSONObject().put("channel", "EDDA")
                .put("action", "RedirectUrl").put("redirectInfo", new JSONObject().put("redirectUrl", page)));
    }

    /** Ends the user's bank account deletes whose bank page the gateway has run: SUCCESS once it completed, else FAILED. */
    private static void settle(String user, List<JSONObject> mine) throws Exception {
        for (JSONObject d : deletes.values()) {
            if (!d.getString("user").equals(user) || d.has("status")) continue;
            ActionFormHandler.Executed step = null;
            for (ActionFormHandler.Executed e : ActionFormHandler.Companion.getExecuted()) {
                if (e.getRequest() instanceof RedirectRequest
                        && d.getString("page").equals(((RedirectRequest) e.getRequest()).getRedirectUrl())) step = e;
            }
            if (step == null) continue;
            boolean done = step.getEvent() instanceof ActionEvent.Success && failing.remove(d.getString("id")) == null;
            d.put("status", done ? "SUCCESS" : "FAILED");
            if (done) mine.removeIf(a -> a.optString("paymentMethodId").equals(d.optString("id")));
        }
    }

    /** A bank account's unlink as it stands: PROCESSING until the gateway has run its bank page. */
    private static JSONObject result(HostApiServer.Call call) throws Exception {
        String ref = call.json().optString("referenceNo");
        JSONObject d = deletes.get(ref);
        if (d == null || !d.getString("user").equals(call.user)) throw new HostState.Refused(404, "REFERENCE_NOT_FOUND", "no delete " + ref);
        return new JSONObject().put("referenceNo", ref).put("paymentMethodType", "EDDA")
                .put("deleteStatus", d.optString("status", "PROCESSING"));
    }
}
