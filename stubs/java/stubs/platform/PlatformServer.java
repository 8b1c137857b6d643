/*
 * Keeps one server per JVM, bound to the first free 127.0.0.N from 1 up to 30, and rewrites the
 * file named by jdk.net.hosts.file so its loopback entries (other than localhost) point at that
 * address. Each request whose Host matches a handler added by route goes to that handler, ahead of
 * the unavailable flag. Any other request is matched on method and path, answered from
 * PlatformState, or served as a static file honouring one byte range. A Refused error answers with
 * its own status and code, any other exception with 400, and an unmatched route with 404.
 */
package stubs.platform;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the SDK's platform backend (app.demosdk.example and its staging/gcp twins, oss/cdn.demosdk.example,
 * collect.example, stg-api.sdkvendor.example), which can't be had. HTTPS on 127.0.0.1:443, as the code's URLs carry
 * no port; the JVM reaches it through -Djdk.net.hosts.file and trusts it through -Djavax.net.ssl.trustStore, both made
 * by tools/stub-tls.sh into target/stub-tls (see README). Routes go by path, whatever the host. Answers use the
 * platform's envelope {"code":"SUCCESS","message":"","data":...}; a broken rule gives its own code. State lives in
 * {@link PlatformState}; the README (Stand-ins) names it.
 */
public class PlatformServer {
    static final String OSS = "https://oss.demosdk.example";
    /** The host's token endpoint, where the partner login trades the host's authorization code for its user. */
    static final String PARTNER_TOKEN_URL = "https://app.example/api/connect/v1/oauth2/token";
    private static PlatformServer running;
    private static volatile boolean unavailable;
    /** Other stand-ins sharing this listener, by the host name they answer (e.g. the host API stand-in). */
    private static final Map<String, HttpHandler> others = new ConcurrentHashMap<>();

    public final PlatformState state;
    private final HttpsServer server;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);

    private PlatformServer(PlatformState state, HttpsServer server) {
        this.state = state;
        this.server = server;
    }

    /** Starts the server once per JVM (later calls return the same one) and returns its port, 443. */
    public static synchronized int start() throws Exception {
        return instance().server.getAddress().getPort();
    }

    public static synchronized PlatformServer instance() throws Exception {
        if (running == null) {
            File data = new File(System.getProperty("stubs.platform.data", "stubs/data"));
            File tls = new File(System.getProperty("stubs.platform.tls", "target/stub-tls"));
            running = create(new PlatformState(data), new File(tls, "server.p12"), 443);
        }
        return running;
    }

    /** Hands the requests for {@code host} to {@code handler}. */
    public static void route(String host, HttpHandler handler) {
        others.put(host, handler);
    }

    /** While set, the platform is down: every request of its hosts is answered 503 (the listener stays, with its state). */
    public static void setUnavailable(boolean down) {
        unavailable = down;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running.pool.shutdownNow();
            running = null;
        }
    }

    /**
     * Binds 127.0.0.1, or when another process of this machine holds that (e.g. a second build), the next free
     * 127.0.0.N, and then points this JVM's hosts file at it (an earlier test JVM of the build may have moved it).
     */
    private static PlatformServer create(PlatformState state, File keystore, int port) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = null;
        for (int n = 1; https == null; n++) {
            try {
                https = HttpsServer.create(new InetSocketAddress("127.0.0." + n, port), 64);
                pointHostsAt("127.0.0." + n);
            } catch (BindException e) {
                if (n >= 30) throw e;
            }
        }
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        PlatformServer s = new PlatformServer(state, https);
        https.createContext("/", s::handle);
        https.setExecutor(s.pool);
        https.start();
        return s;
    }

    private static void pointHostsAt(String ip) throws IOException {
        String path = System.getProperty("jdk.net.hosts.file");
        if (path == null) return;
        File f = new File(path);
        StringBuilder sb = new StringBuilder();
        for (String line : Files.readAllLines(f.toPath())) {
            sb.append(line.matches("127\\.0\\.0\\.\\d+ .*") && !line.contains("localhost") ? ip + line.substring(line.indexOf(' ')) : line).append('\n');
        }
        Files.write(f.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---- dispatch ----

    private static final Pattern DRAMA = Pattern.compile("/api/dramas/([^/]+)/(detail|episodes)(?:/(\\d+)/play)?");
    private static final Pattern STATIC = Pattern.compile("(?:/oss)?/(games|jssdk|progress|dramas)/(.+)");

    private void handle(HttpExchange ex) throws IOException {
        HttpHandler other = others.get(String.valueOf(ex.getRequestHeaders().getFirst("Host")).split(":")[0]);
        if (other != null) {
            other.handle(ex);
            return;
        }
        try {
            if (unavailable) {
                send(ex, 503, envelope("SERVICE_UNAVAILABLE", "platform unavailable", null));
                return;
            }
            URI uri = ex.getRequestURI();
            String path = uri.getPath(), method = ex.getRequestMethod();
            Map<String, String> q = query(uri.getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String token = ex.getRequestHeaders().getFirst("x-joli-token");
            Matcher m;
            Object data;
            switch (method + " " + path) {
                case "GET /api/fe-configs/platform_sdk": data = state.settings(OSS); break;
                case "GET /api/base/geo": data = state.geo(clientIp(ex)); break;
                case "POST /api/auth/partner/init":
                    data = state.partnerInit(partnerCode(json(body).optString("authCode")), ex.getRequestHeaders().getFirst("x-joli-source")); break;
                case "POST /api/auth/token/refresh": data = state.refreshAccess(json(body).optString("refreshToken")); break;
                case "POST /api/auth/refresh-token/renew": data = state.renewRefresh(json(body).optString("refreshToken")); break;
                case "POST /api/auth/logout": state.logout(token); data = true; break;
                case "GET /api/users/info": data = state.userInfo(state.userOf(token)); break;
                case "GET /api/users/digital-assets": data = state.digitalState(state.userOf(token)); break;
                case "POST /api/base/app-event/v2": data = state.appEvent(state.userOrGuest(token), json(body)); break;
                case "POST /report": data = new JSONObject().put("accepted", state.collect(new JSONArray(utf8(body)))); break;
                case "GET /api/games/ids": data = new JSONObject().put("ids", new JSONArray(state.packages.games.keySet())); break;
                case "GET /api/games/loading-data": data = meta(q.get("gameId")); break;
                case "POST /api/games/loading-data/batch": {
                    JSONArray ids = json(body).getJSONArray("ids"), out = new JSONArray();
                    for (int i = 0; i < ids.length(); i++) {
                        JSONObject one = state.packages.meta(ids.getString(i), OSS);
                        if (one != null) out.put(one);
                    }
                    data = out;
                    break;
                }
                case "GET /api/games/progress": {
                    String key = state.progressKey(state.userOf(token), q.get("gameId"));
                    data = key == null ? JSONObject.NULL : OSS + "/progress/" + key + ".json";
                    break;
                }
                case "POST /api/games/progress": {
                    String user = state.userOf(token);
                    Map<String, byte[]> parts = multipart(ex.getRequestHeaders().getFirst("Content-Type"), body);
                    String gameId = parts.containsKey("gameId") ? utf8(parts.get("gameId")) : null;
                    long version = Long.parseLong(utf8(parts.getOrDefault("version", "0".getBytes())).trim());
                    if (!parts.containsKey("jsonFile")) throw new PlatformState.Refused("INVALID_PARAM", "jsonFile missing");
                    String key = state.saveProgress(user, gameId, version, parts.get("jsonFile"));
                    data = new JSONObject().put("version", version).put("url", OSS + "/progress/" + key + ".json");
                    break;
                }
                case "GET /api/games/leaderboard":
                    data = state.leaderboard(state.userOrGuest(token), q.get("gameId"), Integer.parseInt(q.getOrDefault("limit", "50"))); break;
                case "GET /api/dramas": data = state.dramaList(state.userOrGuest(token)); break;
                case "POST /api/dramas/unlock-options": {
                    JSONObject b = json(body);
                    data = state.unlockOptions(state.userOf(token), b.getString("dramaId"), b.getInt("episodeNum"));
                    break;
                }
                case "GET /api/dramas/ads/unlock":
                    data = state.unlockWithAd(state.userOf(token), q.get("dramaId"), Integer.parseInt(q.getOrDefault("episodeNum", "0")), q.get("sessionId")); break;
                case "POST /api/joli-gem/unlock": data = state.unlockWithGems(state.userOf(token), json(body)); break;
                case "POST /api/content/favorite/act": data = state.favourite(state.userOf(token), json(body)); break;
                case "GET /api/content/favorite/list": data = new JSONObject().put("items", state.favourites(state.userOf(token), q.get("itemType"))); break;
                case "POST /api/ads/init": data = state.adsInit(); break;
                case "POST /api/ads/info": data = state.adsInfo(json(body)); break;
                default:
                    if (method.equals("GET") && (m = DRAMA.matcher(path)).matches()) {
                        String user = state.userOrGuest(token);
                        if (m.group(3) != null) data = state.playInfo(user, m.group(1), Integer.parseInt(m.group(3)), OSS);
                        else if (m.group(2).equals("detail")) data = state.dramaDetail(user, m.group(1), Integer.parseInt(q.getOrDefault("episodeNum", "1")), OSS);
                        else data = state.episodes(user, m.group(1), OSS);
                        break;
                    }
                    if (method.equals("GET") && (m = STATIC.matcher(path)).matches()) {
                        serveStatic(ex, m.group(1), m.group(2));
                        return;
                    }
                    send(ex, 404, envelope("NOT_FOUND", "no route " + method + " " + path, null));
                    return;
            }
            send(ex, 200, envelope("SUCCESS", "", data));
        } catch (PlatformState.Refused r) {
            send(ex, r.status, envelope(r.code, r.getMessage(), null));
        } catch (Exception e) {
            send(ex, 400, envelope("BAD_REQUEST", String.valueOf(e), null));
        } finally {
            ex.close();
        }
    }

    private Object meta(String gameId) throws Exception {
        JSONObject meta = state.packages.meta(gameId, OSS);
        if (meta == null) throw new PlatformState.Refused(404, "GAME_NOT_FOUND", "no game " + gameId);
        return meta;
    }

    private void serveStatic(HttpExchange ex, String kind, String rest) throws Exception {
        byte[] bytes = null;
        String type = "application/octet-stream";
        if (kind.equals("games")) {
            String[] p = rest.split("/");
            if (p.length == 2) bytes = state.packages.download(p[0], p[1]);
        } else if (kind.equals("jssdk")) {
            if (rest.equals(state.packages.jssdkVersion + "/basebundle.zip")) bytes = state.packages.jssdkZip;
            type = "application/zip";
        } else if (kind.equals("dramas")) {
            bytes = state.dramaMedia(rest);
            type = rest.endsWith(".ts") ? "video/mp2t" : rest.endsWith(".jpg") ? "image/jpeg" : rest.endsWith(".vtt") ? "text/vtt" : "application/vnd.apple.mpegurl";
        } else if (kind.equals("progress") && rest.endsWith(".json")) {
            bytes = state.progressBlob(rest.substring(0, rest.length() - 5));
            type = "application/json";
        }
        if (bytes == null) {
            send(ex, 404, envelope("NOT_FOUND", "no file " + kind + "/" + rest, null));
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        // A single "bytes=from-to" range (resumed and preloading downloads) is answered 206 with that part.
        Matcher range = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
        int from = 0, to = bytes.length - 1;
        if (range.matches()) {
            from = Integer.parseInt(range.group(1));
            if (!range.group(2).isEmpty()) to = Math.min(to, Integer.parseInt(range.group(2)));
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        }
        ex.sendResponseHeaders(range.matches() ? 206 : 200, to - from + 1);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes, from, to - from + 1);
        }
    }

    // ---- plumbing ----

    private static String clientIp(HttpExchange ex) {
        String fwd = ex.getRequestHeaders().getFirst("X-Forwarded-For");
        return fwd != null && !fwd.isEmpty() ? fwd.split(",")[0].trim() : ex.getRemoteAddress().getAddress().getHostAddress();
    }

    private static JSONObject envelope(String code, String message, Object data) {
        JSONObject o = new JSONObject();
        try {
            o.put("code", code).put("message", message);
            if (data != null) o.put("data", data);
        } catch (Exception ignored) {
        }
        return o;
    }

    private static void send(HttpExchange ex, int status, JSONObject body) throws IOException {
        byte[] b = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    /**
     * The host's login (QuavivelLoginService) hands over {"authCode","codeVerifier"} as the auth code text: the
     * host's authorization code and its PKCE verifier, which the host's token endpoint trades for the partner
     * user id. A code the host refuses is refused here.
     */
    static String partnerCode(String authCode) throws Exception {
        JSONObject a;
        try {
            a = new JSONObject(authCode);
        } catch (Exception e) {
            throw new PlatformState.Refused("INVALID_AUTH_CODE", "not a host authorization");
        }
        HttpsURLConnection c = (HttpsURLConnection) new URL(PARTNER_TOKEN_URL).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = c.getOutputStream()) {
            os.write(("grant_type=authorization_code&code=" + encode(a.optString("authCode"))
                    + "&code_verifier=" + encode(a.optString("codeVerifier"))).getBytes(StandardCharsets.UTF_8));
        }
        boolean ok = c.getResponseCode() == 200;
        JSONObject answer = json(readAll(ok ? c.getInputStream() : c.getErrorStream()));
        if (!ok) throw new PlatformState.Refused("INVALID_AUTH_CODE", answer.optString("error_description"));
        return answer.getString("sub");
    }

    private static String encode(String s) { return java.net.URLEncoder.encode(s, StandardCharsets.UTF_8); }

    private static JSONObject json(byte[] body) throws Exception { return new JSONObject(utf8(body)); }

    private static String utf8(byte[] b) { return new String(b, StandardCharsets.UTF_8); }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    public static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
        }
        return q;
    }

    private static String decode(String s) { return java.net.URLDecoder.decode(s, StandardCharsets.UTF_8); }

    /** multipart/form-data parts by field name (as RequestExecutor.postMultipart writes them). */
    static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        if (contentType == null || !contentType.contains("boundary=")) return parts;
        String sep = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote(sep))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, headEnd));
            if (!name.find()) continue;
            String value = part.substring(headEnd + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            parts.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    /** Runs the server alone until killed (flags as in the README). */
    public static void main(String[] args) throws Exception {
        System.out.println("platform stand-in listening on port " + start());
        Thread.currentThread().join();
    }
}
