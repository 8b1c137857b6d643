/*
 * Declares a key-value store of strings, numbers and booleans. Its default methods keep JSON
 * objects and arrays as their string form through getString and putString.
 */
package app.prefs;

import org.json.JSONArray;
import org.json.JSONObject;

public interface PreferenceStore {
    String getString(String key);

    String getString(String key, String defaultValue);

    long getLongOrZero(String key);

    void flush();

    boolean getBoolean(String key, boolean defaultValue);

    int getInt(String key, int defaultValue);

    long getLong(String key, long defaultValue);

    void putBoolean(String key, boolean value);

    void putInt(String key, int value);

    void putLong(String key, long value);

    void putString(String key, String value);

    void remove(String key);

    default JSONObject getJsonObject(String key, JSONObject default_) {
        JSONObject obj = default_;
        String json = getString(key);
        // A missing key (null string) or text that fails to parse leaves default_ as the result;
        // the parse exception is swallowed.
        if (json != null) {
            try {
                obj = new JSONObject(json);
            } catch (Exception e) {
            }
        }
        return obj;
    }

    default void putJsonArray(String key, JSONArray array) {
        // Stored as the array's toString() text, which getJsonArray parses back.
        putString(key, array.toString());
    }

    default JSONArray getJsonArray(String key, JSONArray default_) {
        JSONArray arr = default_;
        String json = getString(key);
        if (json != null) {
            try {
                arr = new JSONArray(json);
            } catch (Exception e) {
            }
        }
        return arr;
    }

    /**
     * Stored as the object's toString() text, which getJsonObject parses back.
     */
    default void putJsonObject(String key, JSONObject obj) {
        putString(key, obj.toString());
    }
}
