/*
 * Wraps JSON text in a JoliResult and turns org.json objects into plain nested HashMap and
 * ArrayList structures. toMap and toList call each other for nested values.
 */
package app.archive;

import com.quavivel.android.sdk.platform.api.core.JoliResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonUtil {

	/**
	 * Parses a JSON string into a JoliResult object.
	 */
	public static JoliResult parseResult(String response) {
		JoliResult result;
		try {
			result = JoliResult.success(new JSONObject(response));
		} catch (Exception e) {
			// Any parse error becomes a failed result with code FAIL_UNKNOWN, the exception text
			// and an empty object, so callers never get an exception.
			result = JoliResult.fail("FAIL_UNKNOWN", e.toString(), new JSONObject());
		}
		return result;
	}

	private static List toList(JSONArray array) throws JSONException {
		List list = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			Object value = array.get(i);
			if (value instanceof JSONObject) {
				value = toMap((JSONObject) value);
			} else if (value instanceof JSONArray) {
				value = toList((JSONArray) value);
			}
			// Unlike toMap, this drops null elements from arrays, so [1,null,2] becomes [1,2].
			if (value != JSONObject.NULL) {
				list.add(value);
			}
		}
		return list;
	}

	public static Map toMap(JSONObject object) throws JSONException {
		Map map = new HashMap();
		Iterator keys = object.keys();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			Object value = object.get(key);

			if (value instanceof JSONObject) {
				map.put(key, toMap((JSONObject) value));
			} else if (value instanceof JSONArray) {
				map.put(key, toList((JSONArray) value));
			} else if (value == JSONObject.NULL) {
				// JSON null maps to an empty string, so {"a":null} yields key a with value "".
				map.put(key, "");
			} else {
				map.put(key, value);
			}
		}
		return map;
	}
}
