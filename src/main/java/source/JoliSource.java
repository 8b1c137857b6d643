package source;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * A joliSource token: dot-separated segments "id.payload.rest". The first segment identifies the
 * source and is kept as it is; the second is the payload, a JSON object in URL-safe Base64 without
 * padding (as JoliSchema builds it); the rest is carried along unchanged.
 */
public class JoliSource {
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;

    private String[] parts;

    private JoliSource(String[] parts) {
        this.parts = parts;
    }

    /** Parses a token; null is taken as an empty one. */
    public static JoliSource of(String source) {
        return new JoliSource((source == null ? "" : source).split("\\.", -1));
    }

    public String getId() {
        return parts[0];
    }

    /** The token as text, with the payload as last set. */
    public String getSource() {
        return String.join(".", parts);
    }

    /**
     * A fresh copy of the payload; an empty object when the token has none or it does not decode
     * to a JSON object.
     */
    public JSONObject getPayload() {
        if (parts.length < 2 || parts[1].isEmpty()) {
            return new JSONObject();
        }
        try {
            byte[] bytes = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP);
            return new JSONObject(new String(bytes, StandardCharsets.UTF_8));
        } catch (IllegalArgumentException | JSONException e) {
            return new JSONObject();
        }
    }

    /** Replaces the payload segment (null: an empty object); a token without one gains it. */
    public void setPayload(JSONObject payload) {
        String json = payload == null ? "{}" : payload.toString();
        String encoded = Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), FLAGS);
        if (parts.length < 2) {
            parts = new String[]{parts[0], encoded, ""};
        } else {
            parts[1] = encoded;
        }
    }

    @Override
    public String toString() {
        return "JoliSource{id=" + getId() + ", payload=" + getPayload() + "}";
    }
}
