package stubs.hostapi;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The host API stand-in's state, in memory: its users and OAuth clients (from stubs/data/host), login sessions,
 * pending authorization requests and the authorization codes handed out (single use, ten minutes, bound to their
 * PKCE challenge).
 */
public class HostState {
    /** A refused call: its HTTP status and the code its answer carries. */
    public static class Refused extends Exception {
        final int status;
        final String code;

        public Refused(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    static final long CODE_TTL_MS = 10 * 60_000L;

    private final Map<String, JSONObject> users = new HashMap<>();
    private final Map<String, JSONArray> clients = new HashMap<>();    // client id -> its redirect URIs
    private final Map<String, String> sessions = new HashMap<>();      // token -> user id
    private final Map<String, Map<String, String>> pending = new HashMap<>();
    private final Map<String, Object[]> codes = new HashMap<>();       // code -> user, S256 challenge, expiry
    private final SecureRandom random = new SecureRandom();

    /** The data directory (stubs/data/host): also the web pages the host serves. */
    final File dir;

    HostState(File dir) throws Exception {
        this.dir = dir;
        JSONArray u = new JSONArray(read(dir, "users.json"));
        for (int i = 0; i < u.length(); i++) users.put(u.getJSONObject(i).getString("userId"), u.getJSONObject(i));
        JSONArray c = new JSONArray(read(dir, "oauth-clients.json"));
        for (int i = 0; i < c.length(); i++) clients.put(c.getJSONObject(i).getString("clientId"), c.getJSONObject(i).getJSONArray("redirectUris"));
    }

    private static String read(File dir, String name) throws Exception {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
    }

    private String token() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    // ---- users and sessions ----

    public synchronized String userOfSession(String token) {
        return token == null ? null : sessions.get(token);
    }

    /** Logs a user in by mobile number and passcode; returns the new session token. */
    public synchronized String login(String mobile, String passcode) throws Refused {
        for (JSONObject user : users.values()) {
            if (user.optString("mobile").equals(mobile) && user.optString("passcode").equals(passcode)) {
                return newSession(user.optString("userId"));
            }
        }
        throw new Refused(200, "LOGIN_FAILED", "mobile number or passcode is wrong");
    }

    synchronized String newSession(String userId) {
        String t = token();
        sessions.put(t, userId);
        return t;
    }

    // ---- OAuth ----

    public synchronized boolean redirectAllowed(String clientId, String redirectUri) {
        JSONArray uris = clients.get(clientId);
        if (uris == null) return false;
        for (int i = 0; i < uris.length(); i++) if (uris.optString(i).equals(redirectUri)) return true;
        return false;
    }

    /** Replaces a client's registered redirect URIs (only a test's own call does). */
    public synchronized void setRedirectUris(String clientId, String... uris) {
        clients.put(clientId, new JSONArray(java.util.Arrays.asList(uris)));
    }

    public synchronized boolean knownClient(String clientId) {
        return clients.containsKey(clientId);
    }

    /** Keeps an authorization request while its user logs in; returns its id. */
    synchronized String hold(Map<String, String> request) {
        String id = token();
        pending.put(id, request);
        return id;
    }

    synchronized Map<String, String> held(String id) throws Refused {
        Map<String, String> r = id == null ? null : pending.get(id);
        if (r == null) throw new Refused(404, "REQUEST_NOT_FOUND", "no authorization request " + id);
        return r;
    }

    synchronized void drop(String id) {
        pending.remove(id);
    }

    public synchronized String issueCode(String userId, String challenge) {
        String code = token();
        codes.put(code, new Object[]{userId, challenge, System.currentTimeMillis() + CODE_TTL_MS});
        return code;
    }

    /** Trades a code for its user, once, when the verifier hashes (S256) to the challenge it was issued for. */
    public synchronized String exchange(String code, String verifier) throws Exception {
        Object[] c = code == null ? null : codes.remove(code);
        if (c == null || (long) c[2] < System.currentTimeMillis()) throw new Refused(400, "invalid_grant", "unknown, used or expired code");
        if (verifier == null) throw new Refused(400, "invalid_request", "code_verifier missing");
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
        if (!Base64.getUrlEncoder().withoutPadding().encodeToString(hash).equals(c[1])) {
            throw new Refused(400, "invalid_grant", "code_verifier does not match the challenge");
        }
        return (String) c[0];
    }
}
