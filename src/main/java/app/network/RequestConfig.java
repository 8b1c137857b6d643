/*
 * A mutable description of one HTTP request that RequestExecutor reads: URL, method, headers,
 * body, content type, timeouts, and flags for redirects, reporting, HttpDNS and retries. Callers
 * either use the URL-only constructor with its defaults and adjust it through setters, or pass
 * every field to the full constructor.
 */
package app.network;

import com.quavivel.android.sdk.base.net.HttpMethod;

import java.util.HashMap;
import java.util.Map;

public class RequestConfig {
  private String url;
  private HttpMethod method;
  private Map headers;
  private String body;
  private String contentType;
  private long connectTimeout;
  private long readTimeout;
  private boolean disableRedirects;
  private boolean report;
  private boolean useHttpDns;
  private int retryTimes;

  /**
   * Defaults are GET, an empty header map, an empty body and content type, 30-second timeouts,
   * reporting and HttpDNS on, and a retryTimes of 1. An empty contentType means executeOnce adds
   * no Content-Type header.
   */
  public RequestConfig(String url) {
    this.report = true;
    this.useHttpDns = true;
    this.retryTimes = 1;
    this.url = url;
    this.method = HttpMethod.GET;
    this.headers = new HashMap();
    this.body = "";
    this.contentType = "";
    this.disableRedirects = false;
    this.connectTimeout = 30000L;
    this.readTimeout = 30000L;
    this.report = true;
  }

  /**
   * The headers are copied into a new HashMap, so later changes to the caller's map do not reach
   * this config. The source argument is not stored.
   */
  public RequestConfig(String url, HttpMethod method, Map headers, String body, String contentType, boolean disableRedirects, boolean isReport, boolean useHttpDns, int retryTimes, long connectTimeout, long readTimeout, ConfigSource source) {
    this.report = true;
    this.useHttpDns = true;
    this.retryTimes = 1;
    this.url = url;
    this.method = method;
    this.headers = new HashMap(headers);
    this.body = body;
    this.contentType = contentType;
    this.disableRedirects = disableRedirects;
    this.connectTimeout = connectTimeout;
    this.readTimeout = readTimeout;
    this.report = isReport;
    this.useHttpDns = useHttpDns;
    this.retryTimes = retryTimes;
  }

  public String getBody() {
    return this.body;
  }

  public long getConnectTimeout() {
    return this.connectTimeout;
  }

  public String getContentType() {
    return this.contentType;
  }

  public boolean isReport() {
    return this.report;
  }

  /**
   * Returns the live map; get2, post and postMultipart add entries to it directly.
   */
  public Map getHeaders() {
    return this.headers;
  }

  /**
   * Equality covers the url, method, headers, body, contentType and both timeouts. The redirect,
   * report, HttpDNS and retryTimes fields do not take part, so configs that differ only in those
   * compare equal. Null url, body or contentType would throw here.
   */
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else if (o != null && this.getClass() == o.getClass()) {
      RequestConfig that = (RequestConfig)o;
      if (this.connectTimeout != that.connectTimeout) {
        return false;
      } else if (this.readTimeout != that.readTimeout) {
        return false;
      } else if (!this.url.equals(that.url)) {
        return false;
      } else if (this.method != that.method) {
        return false;
      } else if (!this.headers.equals(that.headers)) {
        return false;
      } else if (!this.body.equals(that.body)) {
        return false;
      } else {
        return this.contentType.equals(that.contentType);
      }
    } else {
      return false;
    }
  }

  public HttpMethod getMethod() {
    return this.method;
  }

  public long getReadTimeout() {
    return this.readTimeout;
  }

  public String getUrl() {
    return this.url;
  }

  /**
   * Uses the same fields as equals, so equal configs hash alike.
   */
  public int hashCode() {
    int result = this.url.hashCode();
    result = 31 * result + this.method.hashCode();
    result = 31 * result + this.headers.hashCode();
    result = 31 * result + this.body.hashCode();
    result = 31 * result + this.contentType.hashCode();
    // Folds the 64-bit timeout into 32 bits by XOR-ing its high and low halves.
    result = 31 * result + (int)(this.connectTimeout ^ this.connectTimeout >>> 32);
    result = 31 * result + (int)(this.readTimeout ^ this.readTimeout >>> 32);
    return result;
  }

  public boolean isDisableRedirects() {
    return this.disableRedirects;
  }

  public boolean isUseHttpDns() {
    return this.useHttpDns;
  }

  public void setBody(String body) {
    this.body = body;
  }

  public void setContentType(String contentType) {
    this.contentType = contentType;
  }

  public void setReport(boolean report) {
    this.report = report;
  }

  public void setMethod(HttpMethod method) {
    this.method = method;
  }

  public String toString() {
    return "RequestConfig{url='" + this.url + '\'' + ", method=" + this.method + ", headers=" + this.headers + ", body='" + this.body + '\'' + ", contentType='" + this.contentType + '\'' + ", connectTimeout=" + this.connectTimeout + ", readTimeout=" + this.readTimeout + '}';
  }

  /**
   * A marker type with no members; it appears only as the full constructor's last parameter.
   */
  public interface ConfigSource {
  }
}
