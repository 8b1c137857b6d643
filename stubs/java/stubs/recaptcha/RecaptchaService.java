package stubs.recaptcha;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Google's reCAPTCHA service behind the SDK stand-in (com.google.android.recaptcha) and the sites' token
 * check: a challenge answered "human" (the answer a test gives in {@link #answer}) gets a fresh random token for the
 * site key and action, anything else none; a site's server checks a token once ({@link #assess}).
 */
public final class RecaptchaService {
    /** The answer the user in front of the challenge gives; only {@code "human"} passes. */
    public static volatile String answer;

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, String[]> ISSUED = new ConcurrentHashMap<>();

    private RecaptchaService() {
    }

    /** Puts the challenge to the user: a token for a human answer, else null. */
    public static String challenge(String siteKey, String action) {
        if (!"human".equals(answer)) return null;
        byte[] b = new byte[24];
        RANDOM.nextBytes(b);
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(b);
        ISSUED.put(token, new String[]{siteKey, action});
        return token;
    }

    /** The site's check of a token: issued for its site key and that action, and not checked before. */
    public static boolean assess(String token, String siteKey, String action) {
        String[] t = token == null ? null : ISSUED.remove(token);
        return t != null && t[0].equals(siteKey) && t[1].equals(action);
    }
}
