/*
 * Routes four calls (authorize, the login page, the login form post and the token exchange) and
 * returns false for any other path. Authorize answers an unknown client or an unregistered
 * redirect URI in the body. It then requires response_type code and an S256 challenge. A caller
 * with a session gets a code at once. Otherwise the request is held in HostState, and its key
 * rides the login page's hidden field until a decline or a successful login drops it. The token
 * call turns a code and verifier into a new session, which is returned as the bearer token.
 */
package stubs.hostapi;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The host's OAuth 2 authorization server (authorization code with PKCE S256), as the SDK's partner login uses it:
 * the authorize call redirects a logged-in user straight back to the client's redirect URI with a code; a user with
 * no session goes to the login page, whose form logs in (or declines) and then redirects back. The platform
 * stand-in trades the code for the user at the token endpoint.
 */
class OAuthArea implements HostApiServer.Area {
    @Override
    public boolean handle(HostApiServer.Call call) throws Exception {
        if (call.is("GET", "/api/connect/v1/oauth2/authorize")) authorize(call);
        else if (call.is("GET", "/oauth/login")) loginPage(call, call.query.get("request"), "");
        else if (call.is("POST", "/oauth/login")) login(call);
        else if (call.is("POST", "/api/connect/v1/oauth2/token")) token(call);
        else return false;
        return true;
    }

    private void authorize(HostApiServer.Call call) throws Exception {
        Map<String, String> q = call.query;
        HostState state = call.state;
        // No trusted place to send errors to: answered in the body, no redirect.
        if (!state.knownClient(q.get("client_id"))) {
            call.json(200, HostApiServer.envelope("INVALID_CLIENT", "unknown client_id " + q.get("client_id"), null));
            return;
        }
        if (!state.redirectAllowed(q.get("client_id"), q.get("redirect_uri"))) {
            call.json(200, HostApiServer.envelope("INVALID_REDIRECT_URI", "redirect_uri not registered for this client", null));
            return;
        }
        String redirect = q.get("redirect_uri"), st = q.get("state");
        if (!"code".equals(q.get("response_type"))) {
            call.redirect(back(redirect, "error", "unsupported_response_type", "error_description", "only response_type=code", "state", st));
        } else if (q.get("code_challenge") == null || q.get("code_challenge").isEmpty() || !"S256".equals(q.get("code_challenge_method"))) {
            call.redirect(back(redirect, "error", "invalid_request", "error_description", "PKCE S256 code_challenge required", "state", st));
        } else if (call.user != null) {
            call.redirect(back(redirect, "code", state.issueCode(call.user, q.get("code_challenge")), "state", st));
        } else {
            call.redirect(call.base() + "/oauth/login?request=" + state.hold(new HashMap<>(q)));
        }
    }

    private void loginPage(HostApiServer.Call call, String request, String error) throws Exception {
        call.state.held(request);
        call.send(200, "text/html; charset=utf-8", "<!doctype html><title>Log in</title><form method=post action=/oauth/login>"
                + "<p>" + error + "</p><input type=hidden name=request value=" + request + ">"
                + "<input name=mobile placeholder=Mobile><input name=passcode type=password placeholder=Passcode>"
                + "<button name=action value=allow>Log in and allow</button><button name=action value=deny>Cancel</button></form>");
    }

    private void login(HostApiServer.Call call) throws Exception {
        Map<String, String> f = call.form();
        HostState state = call.state;
        Map<String, String> request = state.held(f.get("request"));
        String redirect = request.get("redirect_uri"), st = request.get("state");
        if ("deny".equals(f.get("action"))) {
            state.drop(f.get("request"));
            call.redirect(back(redirect, "error", "access_denied", "error_description", "the user declined", "state", st));
            return;
        }
        String session;
        try {
            session = state.login(f.getOrDefault("mobile", ""), f.getOrDefault("passcode", ""));
        } catch (HostState.Refused r) {
            loginPage(call, f.get("request"), r.getMessage());
            return;
        }
        state.drop(f.get("request"));
        call.header("Set-Cookie", "SESSION=" + session + "; Path=/; Secure; HttpOnly");
        call.redirect(back(redirect, "code", state.issueCode(state.userOfSession(session), request.get("code_challenge")), "state", st));
    }

    private void token(HostApiServer.Call call) throws Exception {
        Map<String, String> f = call.form();
        try {
            if (!"authorization_code".equals(f.get("grant_type"))) {
                throw new HostState.Refused(400, "unsupported_grant_type", "only authorization_code");
            }
            HostState state = call.state;
            String user = state.exchange(f.get("code"), f.get("code_verifier"));
            call.json(200, new JSONObject().put("access_token", state.newSession(user)).put("token_type", "Bearer")
                    .put("expires_in", 3600).put("sub", user));
        } catch (HostState.Refused r) {
            call.json(r.status, new JSONObject().put("error", r.code).put("error_description", r.getMessage()));
        }
    }

    /** The redirect URI with the given query pairs (null values left out). */
    private static String back(String uri, String... kv) {
        StringBuilder sb = new StringBuilder(uri);
        char sep = uri.contains("?") ? '&' : '?';
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] == null) continue;
            sb.append(sep).append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
            sep = '&';
        }
        return sb.toString();
    }
}
