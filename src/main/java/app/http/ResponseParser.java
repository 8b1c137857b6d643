package app.http;

import org.json.JSONException;
import org.json.JSONObject;

/** Turns the "data" object of a successful platform envelope into the caller's result. */
public interface ResponseParser<T> {
    /**
     * @param json the envelope's "data" object (null when data is not an object)
     * @param root the whole envelope
     */
    T parse(JSONObject json, JSONObject root) throws JSONException;
}
