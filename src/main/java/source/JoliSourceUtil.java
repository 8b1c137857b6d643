package source;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/** Payload helpers over joliSource tokens given as text. */
public abstract class JoliSourceUtil {

    /** The token's payload; an empty object when it has none. */
    public static JSONObject parse(String source) {
        return JoliSource.of(source).getPayload();
    }

    /**
     * The base token with the overlay's keys put over its payload (an overlay key replaces the
     * base's value of the same name).
     */
    public static String merge(String baseSource, JSONObject overlay) {
        JoliSource source = JoliSource.of(baseSource);
        JSONObject payload = source.getPayload();
        if (overlay != null) {
            Iterator<String> keys = overlay.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    payload.put(key, overlay.get(key));
                } catch (JSONException ignored) {
                    // a key listed by keys() is always present
                }
            }
        }
        source.setPayload(payload);
        return source.getSource();
    }
}
