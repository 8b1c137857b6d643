package stubs.hostapi;

import org.json.JSONObject;

import stubs.recaptcha.RecaptchaService;

/**
 * The host API's reCAPTCHA check ({@code POST /api/recaptcha} with the token and the scenario it was made for): the
 * token is assessed once with the reCAPTCHA service stand-in for the host's site key; a token that does not pass is
 * refused.
 */
public class RecaptchaArea implements HostApiServer.Area {
    /** The site key the host's site is registered under with the reCAPTCHA service. */
    public static final String SITE_KEY = "host-app-recaptcha-site";

    @Override
    public boolean handle(HostApiServer.Call call) throws Exception {
        if (!call.is("POST", "/api/recaptcha")) return false;
        JSONObject req = call.json();
        if (!RecaptchaService.assess(req.optString("token", null), SITE_KEY, req.optString("scenario"))) {
            throw new HostState.Refused(400, "RECAPTCHA_VERIFY_FAILED", "reCAPTCHA token not accepted");
        }
        call.ok(new JSONObject().put("success", true));
        return true;
    }
}
