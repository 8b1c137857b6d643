package stubs.hostapi;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import stubs.platform.PlatformServer;

/**
 * Stand-in for the host app's backend (the API that AppEnv.baseUrl() names), which can't be had. It shares the
 * platform stand-in's HTTPS listener on port 443 (PlatformServer.route hands it the requests for its host names;
 * tools/stub-tls.sh puts them in the certificate and the JVM hosts file). Each area of the API is one {@link Area}
 * in {@link #AREAS}; a new area is a new file and one line there. State lives in {@link HostState}, read from
 * stubs/data/host. The README (Stand-ins) names it.
 */
public class HostApiServer {
    /** The host names it answers: AppEnv.baseUrl()'s production and test hosts, and AppEnv.webHost()'s (web pages). */
    public static final List<String> HOSTS = List.of("app.example", "app.test.example", "web.example", "web.test.example");

    /** One area of the host API: answers the calls it knows (returns true), or leaves them to the next. */
    public interface Area {
        boolean handle(Call call) throws Exception;
    }

    static final List<Area> AREAS = List.of(new OAuthArea(), new KycArea(), new RecaptchaArea(), new EventArea(), new WebArea(), new PaymentArea(), new DealsArea());

    private static HostApiServer running;
    public final HostState state;

    private HostApiServer(HostState state) {
        this.state = state;
    }

    /** Starts the platform listener if needed and joins it, once per JVM. */
    public static synchronized HostApiServer start() throws Exception {
        if (running == null) {
            File data = new File(System.getProperty("stubs.platform.data", "stubs/data"), "host");
            HostApiServer s = new HostApiServer(new HostState(data));
            PlatformServer.start();
            for (String host : HOSTS) PlatformServer.route(host, s::handle);
            running = s;
        }
        return running;
    }

    /** What a host user's authorize call returns: an authorization code for that user bound to the PKCE challenge. */
    public static String codeFor(String hostUserId, String codeChallenge) {
        try {
            return start().state.issueCode(hostUserId, codeChallenge);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Call call = new Call(ex, state);
        try {
            for (Area area : AREAS) {
                if (area.handle(call)) return;
            }
            call.json(404, envelope("NOT_FOUND", "no route " + call.method + " " + call.path, null));
        } catch (HostState.Refused r) {
            call.json(r.status, envelope(r.code, r.getMessage(), null));
        } catch (Exception e) {
            call.json(400, envelope("BAD_REQUEST", String.valueOf(e), null));
        } finally {
            ex.close();
        }
    }

    /** The host API's answer shape: {"code","message","data"}, code "SUCCESS" when it went through. */
    public static JSONObject envelope(String code, String message, Object data) {
        JSONObject o = new JSONObject();
        try {
            o.put("code", code).put("message", message);
            if (data != null) o.put("data", data);
        } catch (Exception ignored) {
        }
        return o;
    }

    /** One request: its parts, the host user its session names (or null), and the ways to answer. */
    public static class Call {
        public final String method, path;
        public final Map<String, String> query;
        public final byte[] body;
        public final String user;
        public final HostState state;
        final HttpExchange ex;

        Call(HttpExchange ex, HostState state) throws IOException {
            this.ex = ex;
            this.state = state;
            URI uri = ex.getRequestURI();
            method = ex.getRequestMethod();
            path = uri.getPath();
            query = PlatformServer.query(uri.getRawQuery());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                in.transferTo(out);
            }
            body = out.toByteArray();
            user = state.userOfSession(session());
        }

        /** This server's address as the request named it. */
        public String base() {
            return "https://" + ex.getRequestHeaders().getFirst("Host").split(":")[0];
        }

        public boolean is(String method, String path) {
            return this.method.equals(method) && this.path.equals(path);
        }

        /** The session token: the SESSION cookie, or a bearer token. */
        String session() {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth != null && auth.startsWith("Bearer ")) return auth.substring(7);
            List<String> cookies = ex.getRequestHeaders().get("Cookie");
            if (cookies != null) {
                for (String line : cookies) {
                    for (String c : line.split(";")) {
                        if (c.trim().startsWith("SESSION=")) return c.trim().substring(8);
                    }
                }
            }
            return null;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public JSONObject json() throws Exception {
            return new JSONObject(text());
        }

        /** The form fields of an application/x-www-form-urlencoded body. */
        public Map<String, String> form() {
            return PlatformServer.query(text());
        }

        public void header(String name, String value) {
            ex.getResponseHeaders().add(name, value);
        }

        public void ok(Object data) throws IOException {
            json(200, envelope("SUCCESS", "", data));
        }

        public void json(int status, JSONObject body) throws IOException {
            send(status, "application/json; charset=utf-8", body.toString());
        }

        public void redirect(String location) throws IOException {
            ex.getResponseHeaders().set("Location", location);
            ex.sendResponseHeaders(302, -1);
        }

        public void send(int status, String type, String text) throws IOException {
            byte[] b = text.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, b.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(b);
            }
        }
    }
}
