/*
 * Holds the result of one HTTP attempt: status code, raw body bytes and header map. It also
 * carries a public metrics map that the executor fills with connection details for analytics.
 * Transport failures are represented as negative status codes whose body is the error text.
 */
package app.network;

import app.logging.AppLogger;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkResponse {
  private final int statusCode;
  private final byte[] body;
  private final Map responseHeaders;
  /**
   * Mutable and left out of equals and hashCode. RequestExecutor copies its per-attempt parameters
   * into it.
   */
  public final Map metrics = new HashMap();

  public NetworkResponse(int statusCode, byte[] body, Map responseHeaders) {
    this.statusCode = statusCode;
    this.body = body;
    this.responseHeaders = responseHeaders;
  }

  /**
   * The body is the UTF-8 bytes of the message and the headers are empty, so getHeader returns ""
   * for such responses.
   */
  public static NetworkResponse error(int responseCode, String errorMessage) {
    return new NetworkResponse(responseCode, errorMessage.getBytes(StandardCharsets.UTF_8), Collections.emptyMap());
  }

  /**
   * Throws JSONException when the body is not a JSON object, which includes the error text of
   * failed attempts.
   */
  public JSONObject toJson() throws JSONException {
    String resultInString = this.getBodyString();
    return new JSONObject(resultInString);
  }

  public String getBodyString() {
    return new String(this.body, Charset.forName("UTF-8"));
  }

  /**
   * Returns a copy, so callers cannot alter the stored body.
   */
  public byte[] getBodyBytes() {
    return Arrays.copyOf(this.body, this.body.length);
  }

  public long getBodyLength() {
    return (long) this.body.length;
  }

  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else if (o != null && this.getClass() == o.getClass()) {
      NetworkResponse that = (NetworkResponse)o;
      if (this.statusCode != that.statusCode) {
        return false;
      } else if (!Arrays.equals(this.body, that.body)) {
        return false;
      } else {
        return this.responseHeaders.equals(that.responseHeaders);
      }
    } else {
      return false;
    }
  }

  public int getStatusCode() {
    return this.statusCode;
  }

  /**
   * Matches names ignoring case and skips the null key that HttpURLConnection uses for the status
   * line. Returns the first value of the matching list, or "" when no header matches.
   */
  public String getHeader(String name) {
    Iterator iterator = this.responseHeaders.entrySet().iterator();

    Entry entry;
    do {
      if (!iterator.hasNext()) {
        return "";
      }

      entry = (Entry)iterator.next();
    } while(entry.getKey() == null || !((String)entry.getKey()).equalsIgnoreCase(name));

    return (String)((List)entry.getValue()).get(0);
  }

  /**
   * Only 200 to 299 count as success, so the negative error codes always count as failures.
   */
  public boolean isSuccess() {
    return this.statusCode >= 200 && this.statusCode < 300;
  }

  public int hashCode() {
    int result = this.statusCode;
    result = 31 * result + Arrays.hashCode(this.body);
    result = 31 * result + this.responseHeaders.hashCode();
    return result;
  }

  /**
   * True for content types containing "/json" or "text/", such as "application/json;
   * charset=utf-8". A missing header reads as "" and gives false, and any exception is logged and
   * gives false.
   */
  public boolean isTextual() {
    try {
      String contentType = this.getHeader("content-type").toLowerCase();
      return contentType.toLowerCase().contains("/json") || contentType.toLowerCase().contains("text/");
    } catch (Exception e) {
      AppLogger.error("jolinetx", e.toString());
      return false;
    }
  }

  public String toString() {
    return "Response{code=" + this.statusCode + ", bodyLength=" + this.body.length + ", headers=" + this.responseHeaders + '}';
  }
}
