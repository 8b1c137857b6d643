package stubs.hostapi;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The host API's KYC calls: the credit application a user fills in module by module (OCR, personal info, face
 * liveness), its submissions and the state they leave, the ID photos and device data sent with it, and the KYC
 * partners' licences, and the identity-verification web page (stubs/data/host/verify-identity.html) the OCR step shows.
 * The licence endpoints are a licence server: they always refuse. State is kept per host user, in memory.
 */
class KycArea implements HostApiServer.Area {
    static final List<String> MODULES = List.of("OCR", "PERSONAL_INFO", "LIVENESS_CHECKING");
    static final int MIN_AGE = 21, MAX_AGE = 65;

    /** One user's application: the modules still to submit, the fields sent so far and its status. */
    static class Application {
        final String id;
        final List<String> open = new ArrayList<>(MODULES);
        final Map<String, Object> userInfo = new LinkedHashMap<>();
        final Map<String, JSONObject> devices = new HashMap<>();
        String status = "PROCESSING";

        Application(String id) {
            this.id = id;
        }
    }

    private final Map<String, Application> applications = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();

    @Override
    public boolean handle(HostApiServer.Call call) throws Exception {
        String p = call.path.startsWith("/") ? call.path : "/" + call.path;
        if (call.is("GET", "/verify-identity")) {
            call.send(200, "text/html; charset=utf-8", new String(Files.readAllBytes(new File(call.state.dir, "verify-identity.html").toPath()), StandardCharsets.UTF_8));
            return true;
        }
        if (p.equals("/api/kyc-partners/liveness-detection/licence") || p.equals("/api/kyc-partners/iqa/licence")
                || p.equals("/api/security-verification/face-recognition/license")) {
            throw new HostState.Refused(403, "LICENSE_NOT_GRANTED", "no licence is granted to this app");
        }
        if (!p.startsWith("/api/credit-applications/") && !p.startsWith("/api/card/credit-applications/")
                && !p.startsWith("/api/cash/kyc/") && !p.startsWith("/api/kyc/") && !p.startsWith("/api/images")
                && !p.equals("/api/data-collection/device-info")) {
            return false;
        }
        if (call.user == null) throw new HostState.Refused(401, "UNAUTHORIZED", "not logged in");
        Application app = application(call.user);
        if (call.method.equals("POST") && p.endsWith("/submit")) submit(call, app);
        else if (call.method.equals("GET") && p.contains("/flow")) call.ok(flow(app));
        else if (call.method.equals("POST") && p.equals("/api/images")) upload(call, app);
        else if (call.method.equals("GET") && p.startsWith("/api/images/")) image(call, p.substring("/api/images/".length()));
        else if (call.method.equals("POST") && p.equals("/api/data-collection/device-info")) device(call, app);
        else return false;
        return true;
    }

    private synchronized Application application(String user) {
        return applications.computeIfAbsent(user, u -> new Application("CA-" + u));
    }

    /** Takes the modules a submission names, checks its fields, and answers the application's new state. */
    private void submit(HostApiServer.Call call, Application app) throws Exception {
        JSONObject body = call.json();
        if (!app.id.equals(body.optString("creditApplicationId"))) {
            throw new HostState.Refused(400, "PARAMETER_ERROR", "unknown credit application " + body.optString("creditApplicationId"));
        }
        if (!app.status.equals("PROCESSING")) {
            throw new HostState.Refused(409, "APPLICATION_CLOSED", "the application is already " + app.status);
        }
        String dob = body.optString("dateOfBirth", "");
        if (!dob.isEmpty()) {
            int age = age(dob);
            if (age < MIN_AGE || age > MAX_AGE) throw new HostState.Refused(400, "CREDIT_INVALID_AGE", "applicant's age " + age + " is out of range");
        }
        synchronized (this) {
            JSONArray modules = body.optJSONArray("modules");
            for (int i = 0; modules != null && i < modules.length(); i++) app.open.remove(modules.getJSONObject(i).optString("module"));
            for (String key : body.keySet()) {
                if (!key.equals("modules") && !key.equals("creditApplicationId")) app.userInfo.put(key, body.get(key));
            }
            // Decided at once with a liveness result; without one a person checks the application.
            if (app.open.isEmpty()) app.status = app.userInfo.containsKey("livenessId") ? "APPROVED" : "MANUAL_CHECKING";
        }
        call.ok(flow(app));
    }

    /** The application as the result and flow calls answer it: status, the flow's modules (one group), user info. */
    private synchronized JSONObject flow(Application app) throws Exception {
        JSONArray group = new JSONArray();
        for (String m : MODULES) group.put(new JSONObject().put("module", m).put("moduleId", app.id + "-" + m));
        return new JSONObject().put("creditApplicationId", app.id).put("creditOrderStatus", app.status)
                .put("modules", new JSONArray().put(group)).put("userInfo", new JSONObject(app.userInfo));
    }

    /** Keeps the device data sent with a module, by module name. */
    private void device(HostApiServer.Call call, Application app) throws Exception {
        JSONObject info = call.json();
        synchronized (this) {
            app.devices.put(info.optString("module"), info);
        }
        call.ok(null);
    }

    /** Keeps the uploaded file part; answers where it is now served. */
    private void upload(HostApiServer.Call call, Application app) throws Exception {
        byte[] file = filePart(call.body);
        if (file.length == 0) throw new HostState.Refused(400, "PARAMETER_ERROR", "no file part");
        String id;
        synchronized (this) {
            id = app.id + "-" + (images.size() + 1);
            images.put(id, file);
            app.userInfo.put(call.query.getOrDefault("type", "photo"), "/api/images/" + id);
        }
        call.ok(new JSONObject().put("path", "/api/images/" + id).put("url", "https://" + call.ex.getRequestHeaders().getFirst("Host") + "/api/images/" + id));
    }

    private void image(HostApiServer.Call call, String id) throws Exception {
        byte[] b;
        synchronized (this) {
            b = images.get(id);
        }
        if (b == null) throw new HostState.Refused(404, "NOT_FOUND", "no image " + id);
        call.ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        call.ex.sendResponseHeaders(200, b.length);
        try (java.io.OutputStream os = call.ex.getResponseBody()) {
            os.write(b);
        }
    }

    /** The bytes of the first part of a multipart/form-data body. */
    static byte[] filePart(byte[] body) {
        String s = new String(body, java.nio.charset.StandardCharsets.ISO_8859_1);
        int start = s.indexOf("\r\n\r\n"), boundaryEnd = s.indexOf("\r\n");
        if (start < 0 || boundaryEnd < 0) return new byte[0];
        int end = s.indexOf("\r\n" + s.substring(0, boundaryEnd), start + 4);
        return s.substring(start + 4, end < 0 ? s.length() : end).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    /** Age in whole years today of a MM/dd/yyyy birth date. */
    static int age(String mmddyyyy) throws HostState.Refused {
        String[] p = mmddyyyy.split("/");
        try {
            Calendar now = Calendar.getInstance();
            int m = Integer.parseInt(p[0]), d = Integer.parseInt(p[1]), y = Integer.parseInt(p[2]);
            int age = now.get(Calendar.YEAR) - y;
            int nm = now.get(Calendar.MONTH) + 1;
            if (nm < m || (nm == m && now.get(Calendar.DAY_OF_MONTH) < d)) age--;
            return age;
        } catch (RuntimeException e) {
            throw new HostState.Refused(400, "PARAMETER_ERROR", "dateOfBirth is not MM/dd/yyyy: " + mmddyyyy);
        }
    }
}
