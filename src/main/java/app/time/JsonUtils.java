/*
 * Converts org.json trees into plain Java collections, recursing so that nested arrays become
 * Lists and nested objects become Maps at every depth.
 */
package app.time;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class JsonUtils {
  public static List toList(final JSONArray array) {
    final List list = new ArrayList(array.length());

    for (int i = 0; i < array.length(); i++) {
      final Object value = array.opt(i);
      // JSONObject.NULL becomes Java null, so callers need not check for the org.json sentinel.
      // Strings, numbers and booleans are kept as they are.
      if (value == null || JSONObject.NULL.equals(value)) {
        list.add(null);
      } else if (value instanceof JSONArray) {
        list.add(toList((JSONArray) value));
      } else if (value instanceof JSONObject) {
        list.add(toMap((JSONObject) value));
      } else {
        list.add(value);
      }
    }
    return list;
  }

  public static Map toMap(final JSONObject object) {
    // HashMap does not keep the key order of the source object.
    final Map map = new HashMap();
    final Iterator<String> keys = object.keys();

    while (keys.hasNext()) {
      final String key = keys.next();
      Object value = object.opt(key);
      if (value == null || JSONObject.NULL.equals(value)) {
        map.put(key, null);
      } else if (value instanceof JSONObject) {
        map.put(key, toMap((JSONObject) value));
      } else if (value instanceof JSONArray) {
        map.put(key, toList((JSONArray) value));
      } else {
        map.put(key, value);
      }
    }
    return map;
  }
}
